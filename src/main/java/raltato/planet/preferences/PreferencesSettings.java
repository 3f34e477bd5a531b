/*
 * Opens the wallpaper's settings screen, built from R.xml.settings.
 */
package raltato.planet.preferences;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import raltato.planet.R;
import raltato.planet.Wallpaper;

/**
 * Settings screen. Its values go to Wallpaper.SHARED_PREFS_NAME, where the running engine's
 * onSharedPreferenceChanged picks them up.
 */
public class PreferencesSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name has to be set before the XML is inflated. Otherwise the preferences are
		// read from and written to the app's default file, which the engine never sees.
		getPreferenceManager().setSharedPreferencesName(Wallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
