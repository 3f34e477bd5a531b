/*
 * Tests the SensorGyro service. Starting it registers for gravity readings and clears the
 * launcher's gyro warning. Each reading becomes Wallpaper.xgradus and ygradus, scaled by the
 * GyroNamber sensitivity, with the axes swapped in landscape. Destroying the service unregisters
 * it and clears GyroRUN. If the device cannot register a listener, the service warns and turns the
 * gyro off.
 */
package raltato.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SensorGyroTest {
    private SensorManager sensors;
    private final Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);

    @Before
    public void deviceWithGravitySensor() {
        // Every test gets a device with one gravity sensor, held in portrait and visible, at
        // sensitivity 1.
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(gravity);
        Wallpaper.orient = Configuration.ORIENTATION_PORTRAIT;
        Wallpaper.visibleW = true;
        Wallpaper.GyroNamber = 1;
    }

    private ServiceController<SensorGyro> start() {
        // The listener is registered when the start command arrives, not at create time.
        return Robolectric.buildService(SensorGyro.class).create().startCommand(0, 1);
    }

    private void tilt(float x, float y) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[] {x, y, 0}).setTimestamp(1).build());
    }

    @Test
    public void gravityReadingsTiltThePlanetUntilTheServiceIsDestroyed() {
        ActivityWallpaper.gyrochWarning = true;
        ServiceController<SensorGyro> gyro = start();
        assertTrue(shadowOf(sensors).hasListener(gyro.get(), gravity));
        assertFalse(ActivityWallpaper.gyrochWarning);

        tilt(1, 2);
        // At sensitivity 1 both multipliers are 3. So x = -1 × 3 = -3 and y = -2 × 3 = -6.
        assertEquals(-3, Wallpaper.xgradus, 1e-4);
        assertEquals(-6, Wallpaper.ygradus, 1e-4);
        gyro.destroy();
        assertFalse(shadowOf(sensors).hasListener(gyro.get()));
        assertFalse(Wallpaper.GyroRUN);
    }

    @Test
    public void eachSensitivityHasItsMultipliersAndLandscapeSwapsTheAxes() {
        // GyroNamber 7 falls outside 1 to 3 and gets multipliers 4 and 3.
        int[][] multipliers = {{1, 3, 3}, {2, 6, 6}, {3, 8, 8}, {7, 4, 3}}; // GyroNamber, x, y
        for (int[] sensitivity : multipliers) {
            Wallpaper.GyroNamber = sensitivity[0];
            ServiceController<SensorGyro> gyro = start();
            // Orientation is changed after the service starts, so the service must read it at
            // every reading.
            Wallpaper.orient = Configuration.ORIENTATION_PORTRAIT;
            tilt(1, 2);
            assertEquals(-1 * sensitivity[1], Wallpaper.xgradus, 1e-4);
            assertEquals(-2 * sensitivity[2], Wallpaper.ygradus, 1e-4);
            Wallpaper.orient = Configuration.ORIENTATION_LANDSCAPE;
            tilt(1, 2);
            // In landscape, x takes +y and y takes -x. At GyroNamber 2 that gives x = 2 × 6 = 12
            // and y = -1 × 6 = -6.
            assertEquals(2 * sensitivity[1], Wallpaper.xgradus, 1e-4);
            assertEquals(-1 * sensitivity[2], Wallpaper.ygradus, 1e-4);
            gyro.destroy();
        }
    }

    /** A device whose SensorManager lacks the registerListener that takes a report latency. */
    @Implements(className = "android.hardware.SystemSensorManager", isInAndroidSdk = false)
    public static class NoLatencySensorManager extends ShadowSensorManager {
        @Implementation
        @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate, int latency) {
            // Throwing NoSuchMethodError from the four-argument registerListener copies a platform
            // without that method. The service has to survive it.
            throw new NoSuchMethodError("registerListener");
        }
    }

    @Test
    @Config(shadows = NoLatencySensorManager.class)
    public void whereRegisteringIsUnsupportedItWarnsAndTurnsTheGyroOff() {
        Wallpaper.GyroNoOff = true;
        ActivityWallpaper.gyrochWarning = false;
        start();
        assertTrue(ActivityWallpaper.gyrochWarning);
        assertFalse(Wallpaper.GyroNoOff);
        // The toast text is compared literally, so a change to that string breaks this test.
        assertEquals("Gyroscope is not supported on your device", ShadowToast.getTextOfLatestToast());
    }
}
