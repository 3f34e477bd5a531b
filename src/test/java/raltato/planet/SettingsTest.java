/*
 * Tests the settings screen's link to the engine. Opening the screen writes the default of every
 * key into the engine's file. A change made on the screen is applied at once by the running engine
 * through its preference listener. Turning the gyro off, for example, stops SensorGyro, and a new
 * distance moves the camera.
 */
package raltato.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static raltato.planet.RunningWallpaper.click;
import static raltato.planet.RunningWallpaper.open;
import static raltato.planet.RunningWallpaper.prefs;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import raltato.planet.preferences.PreferencesSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.Uploads.class)
public class SettingsTest {

    @Test
    public void settingsScreenShowsAndStoresExactlyTheEngineKeysAndDefaults() {
        open(PreferencesSettings.class);
        // Map equality pins exactly these ten keys and defaults. A preference added to the XML has
        // to be added here too.
        assertEquals(Map.of("checkboxPrefGyro", true, "listPrefGyro", "2", "listPrefGyroQuality", "1",
                "checkboxPrefSkroll", true, "listPrefSkroll", "5", "checkboxPrefRotation", true,
                "listPrefRotationType", "1", "listPrefRotation", "2", "checkboxPrefAllignCenter", false,
                "listPrefDistanse", "-8"), prefs(Wallpaper.SHARED_PREFS_NAME).getAll());
    }

    @Test
    public void aChangeOnTheSettingsScreenIsAppliedByTheRunningEngineAtOnce() {
        RunningWallpaper wallpaper = new RunningWallpaper();
        ActivityWallpaper launcher = open(ActivityWallpaper.class);
        // With the warning off, the settings click starts PreferencesSettings directly.
        ActivityWallpaper.gyrochWarning = false;
        click(launcher, R.string.settings);
        PreferencesSettings screen = Robolectric.buildActivity(PreferencesSettings.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();

        tap(screen, "checkboxPrefGyro");
        assertFalse(prefs(Wallpaper.SHARED_PREFS_NAME).getBoolean("checkboxPrefGyro", true));
        assertFalse(Wallpaper.GyroNoOff);
        // Unchecking the gyro makes the engine clear GyroNoOff and stop the SensorGyro service.
        assertEquals(SensorGyro.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStoppedService().getComponent().getClassName());

        DialogPreference distance = (DialogPreference) tap(screen, "listPrefDistanse");
        ((AlertDialog) distance.getDialog()).getListView().performItemClick(null, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-16, Wallpaper.DistanseNamber);
        assertEquals(-16 - 40 - 16, Wallpaper.zofset, 1e-3);
        // Destroying the engine stops its GL thread and listener from carrying into other tests.
        wallpaper.engine.onDestroy();
    }

    /** Taps the settings row of the given key. */
    private static Preference tap(PreferencesSettings screen, String key) {
        ListView rows = screen.getListView();
        ListAdapter adapter = rows.getAdapter();
        for (int row = 0; row < adapter.getCount(); row++) {
            if (key.equals(((Preference) adapter.getItem(row)).getKey())) {
                // A row click toggles a checkbox or opens a list's dialog, and idling runs any
                // work this posts. The preference is returned so the caller can reach its dialog.
                rows.performItemClick(null, row, row);
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) adapter.getItem(row);
            }
        }
        throw new AssertionError("no row " + key);
    }
}
