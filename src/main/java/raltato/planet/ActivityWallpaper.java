/*
 * Launcher screen for a live wallpaper. It loads the gyroscope, scrolling, rotation and background
 * settings from a private preferences file into public static fields, and writes them back when
 * the screen pauses. Layout buttons call handlers that open the preference screens or the system
 * live-wallpaper chooser, with Wallpaper preselected. The settings handler first shows a warning
 * dialog when Wallpaper.GyroNoOff and gyrochWarning are both true. That dialog's OK button then
 * opens the same settings screen.
 */
package raltato.planet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;

import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesI;
import raltato.planet.preferences.PreferencesII;
import raltato.planet.preferences.PreferencesIII;
import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;
import raltato.planet.preferences.PreferencesSettings;

public class ActivityWallpaper extends Activity {
    
    private CheckBox setButtonGyro;
    private SharedPreferences mSettings;
    private Switch mSwitch;
    private ListPreference setButtonGyroSpis;

    private static final int IDD_CHECK_GYRO = 0;

    private static final int IDD_CHECK_SETINGS = 0;
    private static final int IDD_CHECK_BG = 0;
    private static final int IDD_CHECK_TEXTURE = 0;
    /**
     * Name of the SharedPreferences file; the APP_PREFERENCES_* constants below are keys inside
     * that file.
     */
    public static final String APP_PREFERENCES = "mySettings";
    public static final String APP_PREFERENCES_G = "settingsGyroskope";
    public static final String APP_PREFERENCES_S = "settingsScrolling";
    public static final String APP_PREFERENCES_R = "settingsRotation";
    public static final String APP_PREFERENCES_A = "settingsAnimation";
    public static final String APP_PREFERENCES_BG = "selectBG";
    /**
     * Static, so these cached settings are shared across every instance of this class and
     * reachable from other classes without a reference to the activity.
     */
    public static boolean settingsGyroskope, settingsScrolling, settingsRotation, settingsAnimation;
    public static int settingsBG;
    public static int settingsTexture;
    public static boolean gyrochWarning;

    AlertDialog.Builder builderTexture, builderGyro, builderSettings, builderBackground;
    Context context;
    /**
     * Only read here, in onCreate, to decide whether the set-wallpaper button appears.
     */
    public static boolean runningWallpaper;
    public int gyrocheck;
    public int gyroch;
    private Button setButton;

    public void onCreate(Bundle savedInstanceState) {setContentView(R.layout.main);
        setButton = findViewById(R.id.button);
        // MODE_PRIVATE limits the file to this app. When a key is absent, as on first launch, the
        // getters fall back to true for each boolean and 0 for the background index.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);
        context = this;
        // The four builders share this activity as their context; only builderGyro is configured
        // and shown in this class.
        builderSettings = new AlertDialog.Builder(context);
        builderBackground = new AlertDialog.Builder(context);
        builderTexture = new AlertDialog.Builder(context);
        builderGyro = new AlertDialog.Builder(context);
        // For example, with runningWallpaper true the button becomes GONE, which also removes its
        // space from the layout, not just its drawing.
        if (runningWallpaper) {
            setButton.setVisibility(View.GONE);
        } else {
            setButton.setVisibility(View.VISIBLE);
        }
        super.onCreate(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
        // Re-reading on resume picks up values that the preference screens launched from here may
        // have changed in the same file.
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);

    }
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // The fields are reloaded from the file and then written back by editorSave, so the static
        // fields and the stored values match when the screen is left.
        settingsGyroskope = mSettings.getBoolean(APP_PREFERENCES_G, true);
        settingsScrolling = mSettings.getBoolean(APP_PREFERENCES_S, true);
        settingsRotation = mSettings.getBoolean(APP_PREFERENCES_R, true);
        settingsBG = mSettings.getInt(APP_PREFERENCES_BG, 0);
        editorSave();
        stopService(new Intent(this, ActivityWallpaper.class));
    }

    public void onSetExit(View view) {
        finish();
    }

    public void onSetWallpaper(View view) {
        final Intent pickWallpaper;
        // ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the system
        // preview for this app's Wallpaper service directly, instead of the full wallpaper list.
        pickWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        pickWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, Wallpaper.class));
        startActivity(pickWallpaper);
        // Finishing here means pressing back from the preview does not return to this screen.
        finish();
    }
    public void onSetSettings(View view) {
        // The warning appears only when both flags are true; otherwise the settings screen opens
        // at once.
        if (Wallpaper.GyroNoOff && gyrochWarning == true) {
            onGyroDialog(IDD_CHECK_GYRO);
            // show() is called on the builder, which creates and displays a new dialog from its
            // current configuration; the dialog returned by onGyroDialog is not used.
            builderGyro.show();
        }
        else {
            Intent intentSettings = new Intent(getBaseContext(), PreferencesSettings.class);
            startActivity(intentSettings);
        }
    }

    public void onSetBackground(View view) {
        Intent intentSettings = new Intent(this, PreferencesBackground.class);
        startActivity(intentSettings);
    }

    public void onSetTextureI(View view) {
        Intent intentSettings = new Intent(this, PreferencesI.class);
        startActivity(intentSettings);
    }

    public void onSetTextureII(View view) {
        Intent intentSettings = new Intent(this, PreferencesII.class);
        startActivity(intentSettings);
    }

    public void onSetTextureIII(View view) {
        Intent intentSettings = new Intent(this, PreferencesIII.class);
        startActivity(intentSettings);
    }

    public void onSetTextureIIII(View view) {
        Intent intentSettings = new Intent(this, PreferencesIIII.class);
        startActivity(intentSettings);
    }

    public void onSetTextureIIIII(View view) {
        Intent intentSettings = new Intent(this, PreferencesIIIII.class);
        startActivity(intentSettings);
    }

    public void onSetTextureIIIIII(View view) {
        Intent intentSettings = new Intent(this, PreferencesIIIIII.class);
        startActivity(intentSettings);
    }

    /**
     * This configures the shared builderGyro, so each call replaces the message and the OK
     * listener set by the previous call.
     */
    protected Dialog onGyroDialog(int id) {
        builderGyro.setMessage(R.string.app_name_Gyro_disable);
        builderGyro.setCancelable(true);
        builderGyro.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intentSettings = new Intent(getBaseContext(), PreferencesSettings.class);
                startActivity(intentSettings);
                // Runs after the settings activity is started, saving the current static values
                // before that screen can change them.
                editorSave();
            }
        });

        builderGyro.setCancelable(true);
        AlertDialog alertGyro = builderGyro.create();
        return alertGyro;
    }

    void editorSave() {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(APP_PREFERENCES_G, settingsGyroskope);
        editor.putBoolean(APP_PREFERENCES_S, settingsScrolling);
        editor.putBoolean(APP_PREFERENCES_R, settingsRotation);
        editor.putInt(APP_PREFERENCES_BG, settingsBG);
        // apply() writes to disk asynchronously and returns at once, while the in-memory
        // preferences update immediately, so a later getBoolean in this process sees the new
        // values.
        editor.apply();
    }
}
