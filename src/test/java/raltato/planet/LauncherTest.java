/*
 * Tests the launcher activity. It loads its four options from its own preferences file and writes
 * them back on pause. It hides the set-wallpaper button while the wallpaper runs and sends the
 * system's live-wallpaper chooser intent. It opens settings either at once or after a gyro warning
 * dialog, and each chooser label opens the matching screen.
 */
package raltato.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltato.planet.RunningWallpaper.click;
import static raltato.planet.RunningWallpaper.open;
import static raltato.planet.RunningWallpaper.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesI;
import raltato.planet.preferences.PreferencesII;
import raltato.planet.preferences.PreferencesIII;
import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;
import raltato.planet.preferences.PreferencesSettings;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void readsMySettingsHidesSetButtonWhileRunningAndWritesBackOnPause() {
        SharedPreferences file = prefs(ActivityWallpaper.APP_PREFERENCES);
        // Only two keys are stored. The missing scrolling and rotation options must read as their
        // default, true.
        file.edit().putBoolean("settingsGyroskope", false).putInt("selectBG", 3).commit();
        // The button's visibility is decided while the activity is set up, so the flag must be set
        // before the build.
        ActivityWallpaper.runningWallpaper = true;
        ActivityController<ActivityWallpaper> launcher = Robolectric.buildActivity(ActivityWallpaper.class).setup();

        assertFalse(ActivityWallpaper.settingsGyroskope);
        assertTrue(ActivityWallpaper.settingsScrolling);
        assertEquals(3, ActivityWallpaper.settingsBG);
        assertEquals(View.GONE, launcher.get().findViewById(R.id.button).getVisibility());
        launcher.pause();
        // Map equality proves pause writes exactly these four keys, including the two that were
        // never stored.
        assertEquals(Map.of("settingsGyroskope", false, "settingsScrolling", true, "settingsRotation", true,
                "selectBG", 3), file.getAll());

        ActivityWallpaper.runningWallpaper = false;
        // A new launcher is needed, because an existing one does not re-read the flag.
        assertEquals(View.VISIBLE, open(ActivityWallpaper.class).findViewById(R.id.button).getVisibility());
    }

    @Test
    public void setWallpaperAsksForTheLiveWallpaperChooserAndCloses() {
        ActivityWallpaper.runningWallpaper = false;
        ActivityWallpaper launcher = open(ActivityWallpaper.class);
        click(launcher, R.string.set_wallpaper);

        Intent sent = shadowOf(launcher).getNextStartedActivity();
        // These are the platform's action and extra names for asking the system to preview one
        // live wallpaper component, here the Wallpaper service.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", sent.getAction());
        assertEquals(new ComponentName(launcher, Wallpaper.class),
                sent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsOpenAtOnceOrAfterTheGyroWarning() {
        ActivityWallpaper launcher = open(ActivityWallpaper.class);
        Wallpaper.GyroNoOff = true;
        // With gyrochWarning false, the settings screen starts straight away with no dialog.
        ActivityWallpaper.gyrochWarning = false;
        click(launcher, R.string.settings);
        assertEquals(PreferencesSettings.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        ActivityWallpaper.gyrochWarning = true;
        click(launcher, R.string.settings);
        // Nothing starts while the warning dialog waits for an answer.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.app_name_Gyro_disable), shadowOf(warning).getMessage());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An AlertDialog button click reaches its listener through a handler message, so the main
        // looper must be idled before the start is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PreferencesSettings.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyScreenOpensFromTheLauncherAndExitClosesIt() {
        // This list and the labels below pair by index: each label must open the screen in the
        // same position.
        List<Class<? extends Activity>> screens = List.of(PreferencesBackground.class, PreferencesI.class,
                PreferencesII.class, PreferencesIII.class, PreferencesIIII.class, PreferencesIIIII.class,
                PreferencesIIIIII.class);
        int[] words = {R.string.background, R.string.ground, R.string.mountains, R.string.water,
                R.string.asteroids, R.string.rings, R.string.clouds};
        ActivityWallpaper launcher = open(ActivityWallpaper.class);
        for (int i = 0; i < screens.size(); i++) {
            click(launcher, words[i]);
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
            // The screen is built from the intent the launcher actually sent, as the system would
            // build it.
            Activity screen = Robolectric.buildActivity(screens.get(i), opened).setup().get();
            click(screen, R.string.exit);
            // The simple name is the failure message, so a failing pass names the screen that
            // failed to close.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        click(launcher, R.string.exit);
        assertTrue(launcher.isFinishing());
    }
}
