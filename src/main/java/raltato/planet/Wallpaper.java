/*
 * Runs the live wallpaper: one engine drives a continuously rendering GLSurfaceView drawn by
 * GLRenderer. Settings come from two preference files. Texture choices are loaded from PREFERENCES
 * and written back by editorSave. User options are read from SHARED_PREFS_NAME, and the engine
 * listens for changes to that file. Visibility, orientation and home-screen scroll changes all
 * feed setSize, which turns the current orientation scale, scroll offset and distance setting into
 * the static camera fields xofset, yofset, zofset and ofset. The SensorGyro service is started or
 * stopped to match the gyro setting, and it writes its tilt into xgradus and ygradus.
 */
package raltato.planet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import raltato.planet.preferences.PreferencesBackground;
import raltato.planet.preferences.PreferencesI;
import raltato.planet.preferences.PreferencesII;
import raltato.planet.preferences.PreferencesIII;
import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;


public class Wallpaper extends WallpaperService {

    public final static String PREFERENCES = "wallpaperSettings";
    public final static String PREFERENCES_TI = "settingsTextureI";
    public final static String PREFERENCES_TII = "settingsTextureII";
    public final static String PREFERENCES_TIII = "settingsTextureIII";
    public final static String PREFERENCES_TIIII = "settingsTextureIIII";
    public final static String PREFERENCES_TIIIII = "settingsTextureIIIII";
    public final static String PREFERENCES_TIIIIII = "settingsTextureIIIIII";
    public final static String PREFERENCES_B = "settingsBackground";
    public final static String CHECKBOX_TIIII = "settingsCheckBoxIIII";
    public final static String CHECKBOX_TIIIII = "settingsCheckBoxIIIII";
    public final static String CHECKBOX_TIIIIII = "settingsCheckBoxIIIIII";
    public static int RotationTyp;
    public static int orientold;
    public static float xofset, yofset, zofset, ofset, ofsett, xgradus, ygradus, zgradus;
    /**
     * Orientation scale used by setSize: +1.5 in landscape and -16 otherwise, assigned in
     * onCreate, onVisibilityChanged and onOffsetsChanged.
     */
    public static float mashtab = 1.0f;
    public static final float MASHTAB_GORIZONT = 1.5f;
    public static final float MASHTAB_VERT = 16.0f;
    public static final float POZITION_X = 6.f;
    public static final float POZITION_Y = -3.5f;
    public static final float POZITION_Z = -40.0f;
    public static volatile float fog;
    public static boolean AlignCenterNoOff, visibleW, AnimationNoOff, GyroNoOff, RotationNoOff, SkrollNoOff, checkBoxIIII, checkBoxIIIII, checkBoxIIIIII;
    /**
     * Volatile because SensorGyro callbacks and the engine both write it.
     */
    public static volatile boolean GyroRUN;
    public static int textureBackground, textureI, textureII, textureIII, textureIIII, textureIIIII, textureIIIIII, GyroNamber, GyroQuality, AnimationNamber, SkrollNamber, RotationNamber, DistanseNamber, orient;

    /**
     * Set only in the engine's onCreate. Until then editorSave has no file to write to.
     */
    private static SharedPreferences settingsS;
    public static float offsetstep;
    public static float offset;
    public static final String SHARED_PREFS_NAME = "wellpaper_settings";
    public static SharedPreferences mPrefs;


    /**
     * startService on a service that is already running does not create a second instance; it
     * delivers another onStartCommand to the existing one.
     */
    public void rec_start() {
        Wallpaper.GyroRUN = true;

        startService(new Intent(Wallpaper.this, SensorGyro.class));
    }

    public void rec_stop() {
        Wallpaper.GyroRUN = false;

        stopService(new Intent(Wallpaper.this, SensorGyro.class));
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }


    private class WallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        private WallpaperSurfaceView mWallpaperSurfaceView;
        GLRenderer mRenderer;
        public GL10 gl;
        private ExecutorService executor;
        private Runnable startGyroCommand;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            xofset = POZITION_X;
            yofset = POZITION_Y;
            zofset = POZITION_Z;
            // offset starts at 0 and offsetstep at its default of 0, so the first setSize gives
            // ofset 0 until onOffsetsChanged supplies real values.
            offset = 0;
            AnimationNamber =2;
            AnimationNoOff =true;


            orient=getScreenOrientation();

            // mashtab is +1.5 in landscape and -16 otherwise, and setSize uses it in the depth and
            // height offsets.
            mashtab=orient==Configuration.ORIENTATION_LANDSCAPE ? MASHTAB_GORIZONT : -MASHTAB_VERT;

            visibleW=true;

            // Loads the saved texture indices, defaulting to 0, and the three checkboxes,
            // defaulting to true, from the file editorSave writes.
            settingsS = getSharedPreferences(
                    PREFERENCES, Context.MODE_PRIVATE);
            textureBackground = settingsS.getInt(
                    PREFERENCES_B, 0);
            textureI = settingsS.getInt(
                    PREFERENCES_TI, 0);
            textureII = settingsS.getInt(
                    PREFERENCES_TII, 0);
            textureIII = settingsS.getInt(
                    PREFERENCES_TIII, 0);
            textureIIII = settingsS.getInt(
                    PREFERENCES_TIIII, 0);
            textureIIIII = settingsS.getInt(
                    PREFERENCES_TIIIII, 0);
            textureIIIIII = settingsS.getInt(
                    PREFERENCES_TIIIIII, 0);
            checkBoxIIII = settingsS.getBoolean(CHECKBOX_TIIII, true);
            checkBoxIIIII = settingsS.getBoolean(CHECKBOX_TIIIII, true);
            checkBoxIIIIII = settingsS.getBoolean(CHECKBOX_TIIIIII, true);

            mPrefs= getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            mPrefs.registerOnSharedPreferenceChangeListener(this);
            // Called once directly with a null key to load every option and set the gyro service
            // state before the surface view exists. Later changes arrive through the listener
            // registered just above.
            onSharedPreferenceChanged(mPrefs, null);
            getScreenOrientation();
            orientold=getScreenOrientation();

            GyroNoOff = mPrefs.getBoolean("checkboxPrefGyro", true);
            AlignCenterNoOff = mPrefs.getBoolean("checkboxPrefAllignCenter", false);



            mWallpaperSurfaceView=new WallpaperSurfaceView();

            mRenderer = new GLRenderer(Wallpaper.this);
            mWallpaperSurfaceView
                    .setEGLContextClientVersion(1);
            mWallpaperSurfaceView.setRenderer(mRenderer);
            mWallpaperSurfaceView.setRenderMode( GLSurfaceView.RENDERMODE_CONTINUOUSLY);

            if (GyroNoOff) {
                rec_start();}

            // A single worker thread, so start requests queued on visibility changes run one after
            // another, away from the engine callback.
            executor = Executors.newSingleThreadExecutor();

            startGyroCommand = new Runnable() {

                @Override
                public void run() {
                    if (GyroNoOff) {
                        rec_start();}
                }

            };
            // Runs last so the camera uses the distance, scroll and alignment settings loaded
            // above.
            setSize();
        }

        @Override
        public void onDestroy() {


            ActivityWallpaper.runningWallpaper=false;
            // Saves the textures before the preference listener is removed. shutdown lets an
            // already queued gyro start finish but accepts no new ones.
            editorSave();
            mPrefs.unregisterOnSharedPreferenceChangeListener(this);
            executor.shutdown();
            // Calls GLSurfaceView.onDetachedFromWindow, which stops its render thread. The field
            // is then cleared, so no other engine method may use it after this.
            mWallpaperSurfaceView.onDestroy();
            mWallpaperSurfaceView = null;
        }

        /**
         * Besides returning the orientation, this also stores it in the static orient field.
         */
        public int getScreenOrientation(){
            orient = getResources().getConfiguration().orientation;
            return orient;
        }

        @Override
        public  synchronized void onVisibilityChanged(boolean visible) {
            orient = getScreenOrientation();
            if(orient==Configuration.ORIENTATION_LANDSCAPE){
                mashtab=MASHTAB_GORIZONT;
            } else {
                mashtab=-MASHTAB_VERT;
            }
            setSize();

            // When visible, the gyro start is queued and frames are drawn continuously. When
            // hidden, frames are drawn only on an explicit render request, and SensorGyro sees
            // visibleW false.
            if (visible) {visibleW=true;
                executor.execute(startGyroCommand);
                mWallpaperSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            } else {  visibleW=false;

                mWallpaperSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }
            super.onVisibilityChanged(visible);

            // Each visibility change saves the current textures and sets the check flag on every
            // preferences class.
            editorSave();

            PreferencesBackground.PreferencesBackgroundCheck =true;

            PreferencesI.PreferencesICheck =true;
            PreferencesII.PreferencesIICheck=true;
            PreferencesIII.PreferencesIIICheck=true;
            PreferencesIIII.PreferencesIIIICheck=true;
            PreferencesIIIII.PreferencesIIIIICheck=true;
            PreferencesIIIIII.PreferencesIIIIIICheck=true;

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
            orient = getScreenOrientation();
            mashtab=orient==Configuration.ORIENTATION_LANDSCAPE?MASHTAB_GORIZONT:-MASHTAB_VERT;

            // With scrolling off, offset and step are pinned to 1. setSize then sees step 10 and
            // uses 1 / 1.5 / 2 ≈ 0.333.
            if (SkrollNoOff) {
                offset = xOffset;
                offsetstep = xOffsetStep;
            }
            else {
                offset = 1;
                offsetstep = 1;
            }
            setSize();

        }


        @Override
        public void onSharedPreferenceChanged(SharedPreferences
                                                      sharedPreferences, String key) {
            // The service is started or stopped on a change to any key, not just the gyro
            // checkbox. The checkboxes are read through mPrefs, while the lists are read through
            // the parameter, which is the same file when the registered listener fires. A stored
            // list value that is not a whole number makes Integer.parseInt throw
            // NumberFormatException.
            GyroNoOff = mPrefs.getBoolean("checkboxPrefGyro", true);

            if (GyroNoOff) {
                rec_start();}
            else {
                rec_stop();}
            GyroNamber = Integer.parseInt(sharedPreferences.getString("listPrefGyro", "2"));
            GyroQuality = Integer.parseInt(sharedPreferences.getString("listPrefGyroQuality", "1"));
            SkrollNoOff = mPrefs.getBoolean("checkboxPrefSkroll", true);
            SkrollNamber = Integer.parseInt(sharedPreferences.getString("listPrefSkroll", "5"));
            RotationNoOff = mPrefs.getBoolean("checkboxPrefRotation", true);
            RotationTyp = Integer.parseInt(sharedPreferences.getString("listPrefRotationType", "1"));
            RotationNamber = Integer.parseInt(sharedPreferences.getString("listPrefRotation", "2"));
            AlignCenterNoOff = mPrefs.getBoolean("checkboxPrefAllignCenter", false);
            // A distance of -8 moves the camera 8 units further along z; see zofset in setSize.
            DistanseNamber = Integer.parseInt(sharedPreferences.getString("listPrefDistanse", "-8"));

            setSize();
        }

        private final class WallpaperSurfaceView extends GLSurfaceView {
            public WallpaperSurfaceView() {
                super(Wallpaper.this);
                if (GyroNoOff) {
                    rec_start();}
            }

            @Override
            public final SurfaceHolder getHolder() {
                // Call the method on the outer class to return the actual
                // SurfaceHolder object
                return WallpaperEngine.this.getSurfaceHolder();
            }

            /**
             * Tears down the GL thread through the view's detach path, because a wallpaper
             * engine's view is never attached to a window.
             */
            public final void onDestroy() {
                super.onDetachedFromWindow();
            }

        }
    }




    public static void editorSave (){
        try {
            // Writes the in-memory texture state back to the file onCreate read it from. apply()
            // commits asynchronously.
            SharedPreferences.Editor settingsSavePreferences = settingsS.edit();
            settingsSavePreferences.putInt(PREFERENCES_B, Wallpaper.textureBackground);
            settingsSavePreferences.putInt(PREFERENCES_TI, Wallpaper.textureI);
            settingsSavePreferences.putInt(PREFERENCES_TII, Wallpaper.textureII);
            settingsSavePreferences.putInt(PREFERENCES_TIII, Wallpaper.textureIII);
            settingsSavePreferences.putInt(PREFERENCES_TIIII, Wallpaper.textureIIII);
            settingsSavePreferences.putInt(PREFERENCES_TIIIII, Wallpaper.textureIIIII);
            settingsSavePreferences.putInt(PREFERENCES_TIIIIII, Wallpaper.textureIIIIII);

            settingsSavePreferences.putBoolean(CHECKBOX_TIIII, checkBoxIIII);
            settingsSavePreferences.putBoolean(CHECKBOX_TIIIII, checkBoxIIIII);
            settingsSavePreferences.putBoolean(CHECKBOX_TIIIIII, checkBoxIIIIII);
            settingsSavePreferences.apply();
        }
        catch (NullPointerException e ){

        }
    }


    /**
     * Derives the camera offsets from the home-screen scroll position. offsetstep * 10 is
     * truncated to an int: a step of 0.5 (three pages) gives 5 and halves offset, a step of 1
     * gives 10 and divides offset by 3, and any other step leaves offset as it is. offset itself
     * is kept, so repeated calls give the same camera.
     */
    public void setSize() {
        int skroll = (int) (offsetstep*10);
        float scaled = offset;
        switch (skroll) {

            case 10:

                scaled = (scaled/MASHTAB_GORIZONT);
                scaled = (scaled/2);
                break;
            case 5:
                scaled = (scaled/2);

                break;
            default:
                break;
        }
        // Both branches share ofset and zofset. Worked example with scroll off (scaled 0.333),
        // SkrollNamber 5, distance -8 and landscape scale 1.5: ofset = -166.7 and zofset = 1.5 -
        // 40 - 8 = -46.5. Centre alignment pins x and y to 0.
        if (AlignCenterNoOff) {
            ofset = -scaled * 100 * SkrollNamber;
            xofset = 0;
            yofset = 0;
            zofset = mashtab + POZITION_Z+DistanseNamber;

        } else {
            ofset = -scaled * 100 * SkrollNamber;
            // Continuing the example: xofset = -166.7/60 + 6 ≈ 3.22 and yofset = -3.5 + 0.833 -
            // 0.3 ≈ -2.97. In portrait (scale -16) these become zofset -64 and yofset ≈ 0.53.
            xofset = ofset/60 + POZITION_X;
            yofset = POZITION_Y-ofset/200-mashtab/5;
            zofset = mashtab + POZITION_Z+DistanseNamber;
        }

    }

    /**
     * Each call starts a new thread running Fog. Nothing here limits how many such threads run at
     * once.
     */
    public synchronized void fogRun  (){
        Thread th = new Thread(new Fog());
        // Daemon threads do not keep the process alive when it shuts down.
        th.setDaemon(true);
        th.start();

    }



}
