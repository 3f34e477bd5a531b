/*
 * Tests the texture chooser screens. A click on a radio button sets a static texture index on
 * Wallpaper, marks that layer for reload and saves the index under Wallpaper.PREFERENCES. The next
 * frame then uploads only the changed texture into its slot: 8 for the background, 1 to 3 for
 * ground, mountains and water, and 4 to 6 for the three optional layers. Layer checkboxes also
 * switch a layer's drawing off.
 */
package raltato.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static raltato.planet.RunningWallpaper.colour;
import static raltato.planet.RunningWallpaper.open;
import static raltato.planet.RunningWallpaper.prefs;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesI;
import raltato.planet.preferences.PreferencesII;
import raltato.planet.preferences.PreferencesIII;
import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;

/**
 * Every test here reads gpu.uploaded, so the RecordingGL.Uploads shadow is installed for the whole
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.Uploads.class)
public class ChoosersTest {

    @Test
    public void backgroundChooserShowsTheCurrentOneSavesTheChoiceAndReloadsTexture8() {
        // The engine is created before any screen opens, so each click reaches a live engine. The
        // last test covers the case where no engine exists.
        RunningWallpaper wallpaper = new RunningWallpaper();
        // Indexes start at zero while button names start at one, so index 4 must show
        // radioButtonBG5 as checked.
        Wallpaper.textureBackground = 4;
        Activity screen = open(PreferencesBackground.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButtonBG5)).isChecked());

        // radioButtonBG7 maps to index 6 by the same off-by-one rule.
        screen.findViewById(R.id.radioButtonBG7).performClick();
        assertEquals(6, Wallpaper.textureBackground);
        assertEquals(6, prefs(Wallpaper.PREFERENCES).getInt(Wallpaper.PREFERENCES_B, -1));
        // frame() empties the recorders first, so the map holds only this frame's uploads: exactly
        // the new background in slot 8.
        wallpaper.frame();
        assertEquals(Map.of(8, colour(R.mipmap.textura_bg_iiiiiii)), wallpaper.gpu.uploaded);
    }

    @Test
    public void groundMountainAndWaterChoosersSaveTheChoiceAndReloadTheirTexture() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        List<Class<? extends Activity>> screens = List.of(PreferencesI.class, PreferencesII.class, PreferencesIII.class);
        int[] fourth = {R.id.radioButtonI4, R.id.radioButtonII4, R.id.radioButtonIII4};
        String[] keys = {Wallpaper.PREFERENCES_TI, Wallpaper.PREFERENCES_TII, Wallpaper.PREFERENCES_TIII};
        int[] images = {R.mipmap.textura_i_iiii, R.mipmap.textura_ii_iiii, R.mipmap.textura_iii_iiii};
        // For pass i, the screen's slot is i + 1, and its fourth button stores index 3.
        for (int i = 0; i < 3; i++) {
            open(screens.get(i)).findViewById(fourth[i]).performClick();
            assertEquals(3, prefs(Wallpaper.PREFERENCES).getInt(keys[i], -1));
            wallpaper.frame();
            // Each earlier choice was already uploaded by the previous pass's frame, so only the
            // texture chosen in this pass appears.
            assertEquals(Map.of(i + 1, colour(images[i])), wallpaper.gpu.uploaded);
        }
    }

    @Test
    public void layerChoosersSetTheTextureAndTheirCheckBoxHidesTheLayer() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        // All three layers start visible, so each box reads checked and a single click clears it.
        Wallpaper.checkBoxIIII = Wallpaper.checkBoxIIIII = Wallpaper.checkBoxIIIIII = true;
        List<Class<? extends Activity>> screens = List.of(PreferencesIIII.class, PreferencesIIIII.class, PreferencesIIIIII.class);
        int[] third = {R.id.radioButtonIIII3, R.id.radioButtonIIIII3, R.id.radioButtonIIIIII3};
        int[] boxes = {R.id.checkBoxTextuteIIII, R.id.checkBoxTextuteIIIII, R.id.checkBoxTextuteIIIIII};
        int[] images = {R.mipmap.textura_iiii_iii, R.mipmap.textura_iiiii_iii, R.mipmap.textura_iiiiii_iii};
        // Boxes stay cleared from pass to pass, so the counts fall cumulatively from the 10 draws
        // of a full frame. The first layer accounts for 3 draws, and each of the other two for 1.
        int[] drawsLeft = {7, 6, 5};
        for (int i = 0; i < 3; i++) {
            Activity screen = open(screens.get(i));
            CheckBox box = screen.findViewById(boxes[i]);
            assertTrue(box.isChecked());
            screen.findViewById(third[i]).performClick();
            // Both clicks come before a single frame, so that frame must show the new texture and
            // the hidden layer together.
            box.performClick();
            wallpaper.frame();
            assertEquals(Map.of(i + 4, colour(images[i])), wallpaper.gpu.uploaded);
            assertEquals(drawsLeft[i], wallpaper.gpu.draws);
        }
        assertFalse(Wallpaper.checkBoxIIII || Wallpaper.checkBoxIIIII || Wallpaper.checkBoxIIIIII);
    }

    @Test
    public void clearedGroupAndUnknownSelectorFallBackToTheFirstTexture() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        Wallpaper.textureII = 3;
        Activity screen = open(PreferencesII.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.radioButtonII4)).isChecked());
        // The reload flag is raised by hand and consumed by this frame. The final map then holds
        // only the uploads triggered after this point.
        PreferencesII.PreferencesIICheck = true;
        wallpaper.frame();

        ((RadioGroup) screen.findViewById(R.id.radioGroupTextureII)).clearCheck();
        assertEquals(0, Wallpaper.textureII);
        // 9 matches none of this layer's choices, so the upload falls back to the layer's first
        // texture.
        Wallpaper.textureIIIIII = 9;
        PreferencesIIIIII.PreferencesIIIIIICheck = true;
        wallpaper.frame();
        assertEquals(Map.of(2, colour(R.mipmap.textura_ii_i), 6, colour(R.mipmap.textura_iiiiii_i)),
                wallpaper.gpu.uploaded);
    }

    @Test
    public void choosingBeforeAnyEngineExistsStillSetsTheTextureAndItsFlag() throws Exception {
        // The private static settingsS is nulled by reflection, which stands for the state before
        // any engine was created.
        Field saved = Wallpaper.class.getDeclaredField("settingsS");
        saved.setAccessible(true);
        saved.set(null, null);
        // The flag is cleared first, so the assertion below proves the click itself raised it.
        PreferencesIII.PreferencesIIICheck = false;
        open(PreferencesIII.class).findViewById(R.id.radioButtonIII2).performClick();
        // radioButtonIII2 maps to index 1.
        assertEquals(1, Wallpaper.textureIII);
        assertTrue(PreferencesIII.PreferencesIIICheck);
    }
}
