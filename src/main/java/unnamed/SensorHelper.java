/*
 * Feeds readings from the device's accelerometer, gyroscope and magnetic field sensors to one
 * SensorListener. registerListener drops any earlier registration, then subscribes this object at
 * game rate to each of those sensors the device has. onSensorChanged routes each event by sensor
 * type to the matching callback. unregisterListener stops all three subscriptions at once and
 * forgets the listener.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer, gyroscope and magnetic field for one listener.
 */
public class SensorHelper implements SensorEventListener {
    public final SensorManager sensorManager;
    public SensorListener listener;

    public interface SensorListener {
        void onAccelerometerData(float[] values);

        void onGyroscopeData(float[] values);

        void onMagneticFieldData(float[] values);
    }

    public SensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerListener(SensorListener listener) {
        // Unregistering first means a second call replaces the old listener instead of adding
        // duplicate sensor subscriptions.
        unregisterListener();
        this.listener = listener;
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            // If the device lacks one of these sensors, that kind of data never arrives, but the
            // other sensors still register.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregisterListener() {
        sensorManager.unregisterListener(this);
        listener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Read once into a local so the null check and the call use the same value, even if
        // unregisterListener runs meanwhile.
        SensorListener target = listener;
        if (target == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                target.onAccelerometerData(event.values);
                break;
            case Sensor.TYPE_GYROSCOPE:
                target.onGyroscopeData(event.values);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                target.onMagneticFieldData(event.values);
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
