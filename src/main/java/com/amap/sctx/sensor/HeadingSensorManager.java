/*
 * Keeps one process-wide compass heading, in degrees, updated from Android sensor events.
 * registerListeners picks either the orientation sensor or the accelerometer plus magnetometer
 * pair, and onSensorChanged turns each event into a candidate heading, storing it only when it
 * differs from the current one by 3 degrees or more. getHeading reports the stored value folded
 * into 0–360. registerListeners and unregisterListeners are meant to be paired, since the single
 * instance stays registered until told otherwise.
 */
package com.amap.sctx.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.amap.sctx.SCTXConfig;
import com.sharetrip.log.SLog;

/**
 * 传感器管理类 实现SensorEventListener接口以接收传感器事件
 */
public class HeadingSensorManager implements SensorEventListener {
    private float[] gravity = new float[3]; // 存储加速度计数据
    private float[] geomagnetic = new float[3]; // 存储磁力计数据
    /**
     * Field initializers run before the constructor body, so sensorManager is ready when the
     * sensors are looked up; SCTXConfig's context is read when the instance is first created.
     */
    private final SensorManager sensorManager = (SensorManager) SCTXConfig.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    private float heading; // 当前计算出的航向角度
    private Sensor orientationSensor; // 方向传感器实例
    private Sensor accelerometerSensor; // 加速度计实例
    private Sensor magnetometerSensor; // 磁力计实例

    /**
     * 静态内部类实现单例模式，线程安全
     */
    public static class InstanceHolder {
        /**
         * The holder class is initialised only when getInstance first touches it, and class
         * initialisation runs once, so there is exactly one instance.
         */
        private static final HeadingSensorManager INSTANCE = new HeadingSensorManager();

        public static HeadingSensorManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取单例实例
     *
     * @return HeadingSensorManager单例对象
     */
    public static HeadingSensorManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private HeadingSensorManager() {
        if (sensorManager != null) {
            // 初始化传感器实例
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * 获取当前航向角度
     *
     * @return 航向角度(0-360度)
     */
    public float getHeading() {
        // The orientation path stores values in -180..180, e.g. a stored -90 becomes (-90+360)%360
        // = 270, while 270 from the azimuth path stays 270.
        return (heading + 360) % 360; // 确保角度在0-360范围内
    }

    /**
     * 注册传感器监听器
     */
    public void registerListeners() {
        // 检查必要的传感器是否可用
        if (accelerometerSensor == null || magnetometerSensor == null) {
            SLog.w("SensorHelper", "registerSensor", "设备不支持必要的传感器");
            return;
        }

        // 如果方向传感器缺失且能计算航向，则使用加速度计和磁力计
        if (SensorCapability.isOrientationSensorMissing(SCTXConfig.getApplicationContext()) &&
                SensorCapability.canComputeHeading(SCTXConfig.getApplicationContext())) {
            SLog.i("SensorHelper", "registerSensor", "使用加速度和磁场传感器计算方向");
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            SLog.i("SensorHelper", "registerSensor", "使用方向传感器");
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 注销传感器监听器
     */
    public void unregisterListeners() {
        // Removes this listener from every sensor it was registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度变化回调，当前不需要处理
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            int type = event.sensor.getType();

            // 处理方向传感器数据
            if (type == Sensor.TYPE_ORIENTATION) {
                float candidate = event.values[0];
                float value = wrapAngle(candidate);

                // 过滤小幅度变化，减少抖动
                if (Math.abs(heading - value) < 3f) {
                    return;
                }
                heading = value;
                return;
            }
            // 处理加速度计数据
            else if (type == Sensor.TYPE_ACCELEROMETER) {
                // The azimuth below is recomputed from the newest copies of both arrays; the one
                // whose sensor has not reported yet is still all zeros.
                gravity = event.values.clone();
            }
            // 处理磁力计数据
            else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                geomagnetic = event.values.clone();
            } else {
                return; // 忽略其他类型的传感器
            }

            // 通过加速度计和磁力计计算航向
            float candidate = SensorCapability.computeAzimuth(gravity, geomagnetic);
            // 过滤小幅度变化，减少抖动
            if (Math.abs(heading - candidate) < 3f) {
                return;
            }
            heading = candidate;

        } catch (Throwable ignore) {
        }
    }

    // 将角度标准化到 -180 到 180 的范围
    private float normalizeAngle(float angle) {
        angle %= 360;
        // Because % keeps the sign, the angle is within -360..360 here; e.g. 200 becomes -160 and
        // -200 becomes 160, and NaN is mapped to 0 below.
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return Float.isNaN(angle) ? 0f : angle;
    }

    private float wrapAngle(float angle) {
        return normalizeAngle(angle);
    }
}
