/*
 * Tests GLRenderer through a running engine. Surface creation uploads the seven chosen textures,
 * and a size change sets the viewport and frustum. A frame binds and draws every layer and marks
 * the wallpaper as running. The rotation angles advance each frame by the speed from the settings
 * file.
 */
package raltato.planet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static raltato.planet.RunningWallpaper.colour;
import static raltato.planet.RunningWallpaper.prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.Uploads.class)
public class RendererTest {

    @Test
    public void rendererUploadsTheChosenTexturesSetsThePerspectiveAndDrawsEveryLayer() {
        // The choices are saved before the engine is created, so creation must load them.
        // Background 2 selects textura_bg_iii and layer five's 1 selects textura_iiiii_ii. Every
        // other layer defaults to its first texture.
        prefs(Wallpaper.PREFERENCES).edit().putInt(Wallpaper.PREFERENCES_B, 2).putInt(Wallpaper.PREFERENCES_TIIIII, 1)
                .commit();
        RunningWallpaper wallpaper = new RunningWallpaper();
        assertEquals(Map.of(8, colour(R.mipmap.textura_bg_iii), 1, colour(R.mipmap.textura_i_i),
                2, colour(R.mipmap.textura_ii_i), 3, colour(R.mipmap.textura_iii_i), 4, colour(R.mipmap.textura_iiii_i),
                5, colour(R.mipmap.textura_iiiii_ii), 6, colour(R.mipmap.textura_iiiiii_i)), wallpaper.gpu.uploaded);

        Map<Integer, Integer> chosen = Map.copyOf(wallpaper.gpu.uploaded);
        wallpaper.renderer.onSurfaceChanged(wallpaper.gpu.gl, 800, 400);
        assertArrayEquals(new Object[] {0, 0, 800, 400}, wallpaper.gpu.last.get("glViewport"));
        float top = (float) Math.tan(Math.toRadians(22.5));
        // The size 800 × 400 gives aspect 2. top = tan(22.5°) ≈ 0.414 gives a 45° vertical view at
        // near plane 1. The sides are ±2 × top ≈ ±0.828, and the far plane is 200.
        assertArrayEquals(new Object[] {-2 * top, 2 * top, -top, top, 1f, 200f}, wallpaper.gpu.last.get("glFrustumf"));

        Wallpaper.checkBoxIIII = Wallpaper.checkBoxIIIII = Wallpaper.checkBoxIIIIII = true;
        // The flag is cleared first, so the assertion below shows the frame itself sets it.
        ActivityWallpaper.runningWallpaper = false;
        wallpaper.frame();
        // The background is bound first, then ground and mountains in the order 2, 1, then the
        // rest.
        assertEquals(List.of(8, 2, 1, 3, 4, 5, 6), wallpaper.gpu.bound);
        // With all three optional layers shown, one frame makes 10 draw calls.
        assertEquals(10, wallpaper.gpu.draws);
        assertTrue(ActivityWallpaper.runningWallpaper);

        // a surface made again has a new GL context, which holds none of the old textures
        RecordingGL newContext = new RecordingGL();
        wallpaper.renderer.onSurfaceCreated(newContext.gl, null);
        assertEquals(chosen, newContext.uploaded);
    }

    @Test
    public void rotationAdvancesEachFrameBySpeedWrapsAt360AndHoldsWhenOff() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        GLRenderer.angleRotation = 359.99f;
        // 359.99 plus one frame's step passes 360, and the angle wraps to exactly 0.
        // angleRotationTop gains 0.015 per frame, and its END value is that angle times the speed:
        // (10 + 0.015) × 2 at the default speed 2.
        GLRenderer.angleRotationTop = 10;
        wallpaper.frame();
        assertEquals(0, GLRenderer.angleRotationEND, 0);
        assertEquals(10.015f * 2, GLRenderer.angleRotationTopEND, 1e-3);

        prefs(Wallpaper.SHARED_PREFS_NAME).edit().putString("listPrefRotation", "4")
                .putBoolean("checkboxPrefRotation", false).commit();
        wallpaper.frame();
        // With rotation off, the angle does not advance, and END keeps the old speed even though
        // the speed is now 4.
        assertEquals(10.015f * 2, GLRenderer.angleRotationTopEND, 1e-3);
        prefs(Wallpaper.SHARED_PREFS_NAME).edit().putBoolean("checkboxPrefRotation", true).commit();
        wallpaper.frame();
        // Back on, the angle has advanced only once more, to 10.03, and is scaled by the new
        // speed, 4.
        assertEquals(10.03f * 4, GLRenderer.angleRotationTopEND, 1e-3);
    }
}
