/*
 * Turns readings from the gravity sensor into tilt values for the wallpaper. Wallpaper starts this
 * service and stops it again. onStartCommand registers the listener at the sampling rate in
 * Wallpaper.GyroQuality and sets the gain from Wallpaper.GyroNamber. Each onSensorChanged then
 * scales the axes by that gain, swaps them by screen orientation and writes the results to
 * Wallpaper.xgradus and Wallpaper.ygradus. Everything this service shares with the engine is held
 * in static fields on both classes.
 */
package raltato.planet;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.widget.Toast;

public class SensorGyro extends Service implements SensorEventListener {

    private static final int IDD_CHECK_GIRO = 0;
    public static float ygradusG, xgradusG, zgradusG;
    public static float angleRotation;
    public SensorManager sm;
    public static float xgradus, ygradus, zgradus;
    public static float xxgradus, zzgradus, yygradus;
    public SensorManager smt;
    /**
     * Gains set in onStartCommand from Wallpaper.GyroNamber; each reading is multiplied by them
     * before it is published.
     */
    public static float speedGyroY, speedGyroX, speedGyroZ, prirachenieY, prirachenieX, speedGyro, speedGyroG;
    public static float tygradus, tzgradus;
    public static boolean giroCheck;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Set before registering so the engine sees the service as running even if registration
        // then fails.
        Wallpaper.GyroRUN = true;

        try {

            // Only the gravity sensor is registered below. The rate comes from GyroQuality: 1
            // gives fastest, 2 normal and 3 UI, and any other value falls back to fastest.
            sm = (SensorManager) getSystemService(SENSOR_SERVICE);

            // the last argument is maxReportLatencyUs
            switch (Wallpaper.GyroQuality) {
                case 1:
                    sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_FASTEST, 1);
                    break;

                case 2:
                    sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_NORMAL, 1);
                    break;

                case 3:
                    sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_UI, 1);
                    break;

                default:
                    sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_FASTEST, 1);
                    break;
            }

            // The four-argument registerListener overload is missing on older platform levels, and
            // calling it there throws the NoSuchMethodError caught below. Reaching this line means
            // registration went through, so the warning is cleared.
            ActivityWallpaper.gyrochWarning = false;

        } catch (NoSuchMethodError e) {
            // попытка зарегистрировать обработчик не удалось
            // сообщаем пользователю
            ActivityWallpaper.gyrochWarning = true;

            Toast
                    .makeText(this, "Gyroscope is not supported on your device",
                            Toast.LENGTH_SHORT).show();
            // Turns the gyro setting off in memory, so the engine's later visibility callbacks
            // stop restarting this service.
            Wallpaper.GyroNoOff = false;
        }

        // Gains by GyroNamber: 1 gives 3/3 with angle 8, 2 gives 6/6 with angle 25, 3 gives 8/8
        // with angle 45. Any other value gives X 4, Y 3 and angle 25.
        switch (Wallpaper.GyroNamber) {
            case 1:
                speedGyroY = 3;
                speedGyroX = 3;
                angleRotation = 8;
                break;

            case 2:
                speedGyroY = 6;
                speedGyroX = 6;
                angleRotation = 25;
                break;

            case 3:
                speedGyroY = 8;
                speedGyroX = 8;
                angleRotation = 45;
                break;

            default:
                speedGyroY = 3f;
                speedGyroX = 4f;
                angleRotation = 25;
                break;
        }

        tygradus = 0;
        // A repeated startService call reaches this method again, which registers the listener and
        // applies the gain once more.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {

        return null;
    }

    @Override
    public void onDestroy() {

        // Unregisters every sensor this listener holds, including any re-registered in
        // onSensorChanged.
        sm.unregisterListener(this);
        Wallpaper.GyroRUN = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every reading marks the service as running, so the flag goes true again even after
        // onDestroy has cleared it.
        Wallpaper.GyroRUN = true;

        int sensorType = event.sensor.getType();
        switch (sensorType) {
            // **************************************************** ГИРОСКОП
            case Sensor.TYPE_GYROSCOPE:
                // Landscape feeds device x into x and inverted y into y; portrait swaps the two
                // and negates both. Gyroscope rates get an extra factor of 10, so in landscape 0.5
                // rad/s on x with gain 3 gives 15.
                if (Wallpaper.orient == Configuration.ORIENTATION_LANDSCAPE) {
                    xxgradus = event.values[0] * speedGyroX * 10;
                    yygradus = -event.values[1] * speedGyroY * 10;
                } else {
                    xxgradus = -event.values[1] * speedGyroX * 10;
                    yygradus = -event.values[0] * speedGyroY * 10;
                }

                Wallpaper.xgradus = xxgradus;
                Wallpaper.ygradus = yygradus;
                break;

            case Sensor.TYPE_GRAVITY:
                // while the wallpaper is hidden the sensor is registered again with the UI delay
                if (!Wallpaper.visibleW) {

                    sm.registerListener(this, sm
                                    .getDefaultSensor(Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_UI);
                }

                // Gravity is in m/s² and gets no extra factor. In portrait with GyroNamber 2 (gain
                // 6), a reading of 2 on device x gives xxgradus = -12.
                if (Wallpaper.orient == Configuration.ORIENTATION_LANDSCAPE) {
                    xxgradus = event.values[1] * speedGyroX;
                    yygradus = -event.values[0] * speedGyroY;
                } else {
                    xxgradus = -event.values[0] * speedGyroX;
                    yygradus = -event.values[1] * speedGyroY;
                }

                Wallpaper.xgradus = xxgradus;
                Wallpaper.ygradus = yygradus;
                break;

            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                if (Wallpaper.orient == Configuration.ORIENTATION_LANDSCAPE) {
                    xxgradus = event.values[1] * speedGyroX * 30;
                    yygradus = -event.values[0] * speedGyroY * 30;
                } else {
                    xxgradus = -event.values[0] * speedGyroX * 30;
                    yygradus = -event.values[1] * speedGyroY * 30;
                    zzgradus = -event.values[2] * speedGyroY * 30;
                }
                xxgradus = -event.values[0] * speedGyroX * 30;
                yygradus = -event.values[1] * speedGyroY * 30;
                zzgradus = -event.values[4] * speedGyroY * 30;

                Wallpaper.xgradus = xxgradus;
                Wallpaper.ygradus = yygradus;
                break;

            // Any other sensor type resets all three published tilt values to zero.
            default:
                Wallpaper.xgradus = 0;
                Wallpaper.ygradus = 0;
                Wallpaper.zgradus = 0;
                break;
        }
    }
}
