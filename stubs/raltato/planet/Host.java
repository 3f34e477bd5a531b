// Stand-in for the Android host the app runs in: the launcher, the wallpaper host, the system that
// starts services, the device's gravity sensor and GLSurfaceView's GL thread, under Robolectric,
// which attaches no wallpaper engines and has no EGL and no sensors. Inputs:
// mvn -q test -Dtest=Host [-Dscroll=0.5] [-Dtilt=2,9] [-Dhide=asteroids|rings|clouds]
package raltato.planet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Arrays;

import raltato.planet.preferences.PreferencesIIII;
import raltato.planet.preferences.PreferencesIIIII;
import raltato.planet.preferences.PreferencesIIIIII;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGL.Uploads.class)
public class Host {

    @Test
    public void run() throws Exception {
        float scroll = Float.parseFloat(System.getProperty("scroll", "0.5"));
        String[] tilt = System.getProperty("tilt", "2,9").split(",");
        int hide = Arrays.asList("asteroids", "rings", "clouds").indexOf(System.getProperty("hide", ""));
        Application app = RuntimeEnvironment.getApplication();

        // 1. The launcher opens the app's screen.
        View screen = Robolectric.buildActivity(ActivityWallpaper.class).setup().get()
                .getWindow().getDecorView();
        System.out.println("launcher buttons:" + buttons(screen));

        // 2. The wallpaper host creates the service, its engine, shows it and scrolls the home screen.
        Wallpaper wallpaper = Robolectric.buildService(Wallpaper.class).create().get();
        WallpaperService.Engine engine = wallpaper.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Fixed offsets: the real wallpaper host passes the launcher's actual scroll position,
        // page step and pixel offsets each time the home screen moves.
        engine.onOffsetsChanged(scroll, 0, 0.25f, 0, 0, 0);

        // 3. Android starts the service the wallpaper asked for; the device has a gravity sensor.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        Intent asked = shadowOf(app).getNextStartedService();
        System.out.println("service asked for: " + asked.getComponent().getClassName());
        ServiceController<SensorGyro> gyro =
                Robolectric.buildService(SensorGyro.class, asked).create().startCommand(0, 1);
        float[] reading = {Float.parseFloat(tilt[0]), Float.parseFloat(tilt[1]), 0};
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(gravity).setValues(reading).setTimestamp(1).build());

        // A person turns a layer off on its chooser screen.
        if (hide >= 0) {
            Class<?>[] choosers = {PreferencesIIII.class, PreferencesIIIII.class, PreferencesIIIIII.class};
            int[] boxes = {R.id.checkBoxTextuteIIII, R.id.checkBoxTextuteIIIII, R.id.checkBoxTextuteIIIIII};
            Robolectric.buildActivity(choosers[hide].asSubclass(android.app.Activity.class)).setup().get()
                    .findViewById(boxes[hide]).performClick();
        }

        // 4. The GL thread calls the renderer that the engine handed to its surface view.
        Field field = engine.getClass().getDeclaredField("mRenderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(engine);
        RecordingGL gpu = new RecordingGL();
        // The real GL thread passes the EGLConfig it chose; this passes null, so a renderer that
        // reads the config would fail here.
        renderer.onSurfaceCreated(gpu.gl, null);
        // A fixed 1080 by 1920 surface, where the real GL thread reports the actual surface size
        // and calls this again when it changes.
        renderer.onSurfaceChanged(gpu.gl, 1080, 1920);
        System.out.println("textures uploaded (name=colour):" + colours(gpu));
        // Only three frames are drawn, whereas the real GL thread keeps calling onDrawFrame while
        // the surface lives.
        for (int frame = 1; frame <= 3; frame++) {
            gpu.draws = 0;
            gpu.bound.clear();
            renderer.onDrawFrame(gpu.gl);
            System.out.println("frame " + frame + ": draws " + gpu.draws + ", textures bound " + gpu.bound
                    + ", rotation " + GLRenderer.angleRotationEND + ", top rotation " + GLRenderer.angleRotationTopEND);
        }

        // 5. What the app computed.
        System.out.println("camera: xofset " + Wallpaper.xofset + ", yofset " + Wallpaper.yofset
                + ", zofset " + Wallpaper.zofset + ", ofset " + Wallpaper.ofset);
        System.out.println("tilt: xgradus " + Wallpaper.xgradus + ", ygradus " + Wallpaper.ygradus);
        engine.onDestroy();
        gyro.destroy();
        System.out.println("engine destroyed; gyro listening: " + shadowOf(sensors).hasListener(gyro.get()));
    }

    private static String buttons(View view) {
        if (view instanceof Button) {
            return view.getVisibility() == View.VISIBLE ? " [" + ((Button) view).getText() + "]" : "";
        }
        StringBuilder found = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.append(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found.toString();
    }

    private static String colours(RecordingGL gpu) {
        StringBuilder text = new StringBuilder();
        gpu.uploaded.forEach((name, colour) -> text.append(' ').append(name).append('=')
                .append(String.format("#%06x", colour & 0xffffff)));
        return text.toString();
    }
}
