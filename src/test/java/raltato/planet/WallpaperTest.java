/*
 * Tests the Wallpaper engine's life cycle and camera. Creation loads the saved choices, starts
 * SensorGyro and adds one GL thread. Hiding saves the choices, raises the reload flags and renders
 * only on request; showing again renders continuously. Destroying saves again, clears
 * runningWallpaper and ends the GL thread. Scroll offsets, orientation and the settings file set
 * the camera fields, and fogRun fades fog on another thread.
 */
package raltato.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltato.planet.RunningWallpaper.field;
import static raltato.planet.RunningWallpaper.prefs;

import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesIIIIII;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.Uploads.class)
public class WallpaperTest {

    @Test
    public void engineLoadsSavedChoicesStartsGyroSavesWhenShownAndEndsItsGLThread() throws Exception {
        prefs(Wallpaper.PREFERENCES).edit().putInt(Wallpaper.PREFERENCES_TIII, 2)
                .putBoolean(Wallpaper.CHECKBOX_TIIIII, false).commit();
        // GLSurfaceView names its render thread with the prefix GLThread, so counting by that name
        // before and after shows the engine added exactly one thread.
        int glThreads = glThreads();
        RunningWallpaper wallpaper = new RunningWallpaper();
        assertEquals(2, Wallpaper.textureIII);
        assertFalse(Wallpaper.checkBoxIIIII);
        assertEquals(SensorGyro.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertEquals(glThreads + 1, glThreads());

        GLSurfaceView view = (GLSurfaceView) field(wallpaper.engine, "mWallpaperSurfaceView");
        Wallpaper.textureI = 4;
        PreferencesBackground.PreferencesBackgroundCheck = PreferencesIIIIII.PreferencesIIIIIICheck = false;
        // Hiding must save textureI = 4 and raise both reload flags that were cleared just above.
        wallpaper.engine.onVisibilityChanged(false);
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        assertEquals(4, prefs(Wallpaper.PREFERENCES).getInt(Wallpaper.PREFERENCES_TI, -1));
        assertTrue(PreferencesBackground.PreferencesBackgroundCheck && PreferencesIIIIII.PreferencesIIIIIICheck);
        wallpaper.engine.onVisibilityChanged(true);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());

        wallpaper.frame();
        assertTrue(ActivityWallpaper.runningWallpaper);
        Wallpaper.textureIIIIII = 1;
        wallpaper.engine.onDestroy();
        assertFalse(ActivityWallpaper.runningWallpaper);
        assertEquals(1, prefs(Wallpaper.PREFERENCES).getInt(Wallpaper.PREFERENCES_TIIIIII, -1));
        // The GL thread ends on its own schedule, so the count is polled for up to about one
        // second.
        for (int wait = 0; wait < 100 && glThreads() > glThreads; wait++) {
            Thread.sleep(10);
        }
        assertEquals(glThreads, glThreads());
    }

    private static int glThreads() {
        return (int) Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("GLThread")).count();
    }

    @Test
    public void scrollingMovesTheCameraByPageStepOrientationAndCentring() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        // portrait, scrolling amount 5, distance -8
        wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        // Only the page step changes across these calls. z stays -64 in portrait at distance -8,
        // which is -8 - 56.
        assertCamera(-250, 1.8333f, 0.95f, -64);
        wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        assertCamera(-125, 3.9167f, 0.325f, -64);
        // A visibility change must leave the camera where the last offsets put it.
        wallpaper.engine.onVisibilityChanged(true);
        assertCamera(-125, 3.9167f, 0.325f, -64);
        wallpaper.engine.onOffsetsChanged(0.5f, 0, 1f, 0, 0, 0);
        assertCamera(-83.333f, 4.6111f, 0.1167f, -64);

        // Switching to landscape changes the configuration that the engine reads on the next
        // offsets call. z becomes -46.5 at the same distance.
        RuntimeEnvironment.setQualifiers("+land");
        wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        assertCamera(-250, 1.8333f, -2.55f, -46.5f);

        prefs(Wallpaper.SHARED_PREFS_NAME).edit().putBoolean("checkboxPrefSkroll", false).commit();
        wallpaper.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
        // With scrolling off, the same offsets give a different ofset, x and y.
        assertCamera(-166.667f, 3.2222f, -2.9667f, -46.5f);

        prefs(Wallpaper.SHARED_PREFS_NAME).edit().putBoolean("checkboxPrefAllignCenter", true).commit();
        // Turning centring on zeroes x and y at once, with no new offsets call, and keeps ofset
        // and z.
        assertCamera(-166.667f, 0, 0, -46.5f);
        wallpaper.engine.onDestroy();
    }

    private static void assertCamera(float ofset, float x, float y, float z) {
        assertEquals(ofset, Wallpaper.ofset, 1e-3);
        assertEquals(x, Wallpaper.xofset, 1e-3);
        assertEquals(y, Wallpaper.yofset, 1e-3);
        assertEquals(z, Wallpaper.zofset, 1e-3);
    }

    @Test
    public void fogRunLowersFogFromItsStartToZeroOnItsOwnThread() throws Exception {
        // Starting from 0 means any positive reading proves the fade has begun.
        Wallpaper.fog = 0;
        Robolectric.buildService(Wallpaper.class).create().get().fogRun();
        float highest = 0;
        // The loop polls for up to five seconds until it has seen a positive value and fog is back
        // at zero.
        for (int wait = 0; wait < 500 && (highest == 0 || Wallpaper.fog != 0); wait++) {
            highest = Math.max(highest, Wallpaper.fog);
            Thread.sleep(10);
        }
        // A peak above 0.5 shows the start was seen early in the fade; at most 0.76 shows fog
        // never rises above its start.
        assertTrue(highest > 0.5f && highest <= 0.76f);
        assertEquals(0f, Wallpaper.fog, 0f);
    }
}
