/*
 * Answers which heading sources the device has and converts accelerometer and magnetometer
 * readings into an azimuth. The two checks query SensorSupport and keep the answer in static
 * Boolean fields, where null means not yet checked, so the first answer holds for the life of the
 * process. canComputeHeading relies on isOrientationSensorMissing, so both share that cached
 * result.
 */
package com.amap.sctx.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 传感器能力检测工具类，提供设备传感器支持情况的查询方法
 */
public class SensorCapability {
    // 缓存检测结果，避免重复查询
    private static Boolean cachedOrientationMissing;
    private static Boolean cachedHeadingSupported;

    /**
     * 检测设备是否不支持方向传感器
     *
     * @param context 应用上下文
     * @return 如果设备不支持方向传感器返回true，否则返回false
     */
    public static boolean isOrientationSensorMissing(Context context) {
        if (cachedOrientationMissing != null) { // 优先使用缓存结果
            return cachedOrientationMissing;
        }
        // 通过SensorSupport检测TYPE_ORIENTATION传感器可用性
        cachedOrientationMissing = !SensorSupport.isSensorAvailable(context.getApplicationContext(), Sensor.TYPE_ORIENTATION);
        return cachedOrientationMissing;
    }

    /**
     * 检测设备是否能够获取航向（方向传感器，或加速度计和磁力计）
     *
     * @param context 应用上下文
     * @return 如果设备支持航向计算返回true，否则返回false
     */
    public static boolean canComputeHeading(Context context) {
        if (cachedHeadingSupported != null) { // 优先使用缓存结果
            return cachedHeadingSupported;
        }
        // 检查是否缺少方向传感器
        if (isOrientationSensorMissing(context)) {
            // 检查加速度计和磁力计
            boolean accelerometerAvailable = SensorSupport.isSensorAvailable(context.getApplicationContext(), Sensor.TYPE_ACCELEROMETER);
            boolean magnetometerAvailable = SensorSupport.isSensorAvailable(context.getApplicationContext(), Sensor.TYPE_MAGNETIC_FIELD);
            // Without an orientation sensor, heading needs both the accelerometer and the
            // magnetometer; either one missing gives false.
            cachedHeadingSupported = accelerometerAvailable && magnetometerAvailable; // 两者都必须可用
        } else {
            // 设备支持方向传感器，以方向传感器的可用性为准
            cachedHeadingSupported = SensorSupport.isSensorAvailable(context.getApplicationContext(), Sensor.TYPE_ORIENTATION);
        }
        return cachedHeadingSupported;
    }

    /**
     * 通过加速度计和磁力计数据计算方位角
     *
     * @param gravity      加速度计数据
     * @param geomagnetic  磁力计数据
     * @return 计算得到的方位角（0-360度）
     */
    public static float computeAzimuth(float[] gravity, float[] geomagnetic) {
        // getOrientation fills the three-element array with azimuth, pitch and roll in radians,
        // derived from the 3x3 rotation matrix held in the nine-element array.
        float[] orientation = new float[3];
        float[] rotationMatrix = new float[9];

        // 计算设备方向的旋转矩阵
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        // 从旋转矩阵计算设备方向
        SensorManager.getOrientation(rotationMatrix, orientation);

        // 将弧度转换为角度，第一个元素是方位角
        float azimuth = (float) Math.toDegrees(orientation[0]);
        // 将方位角转换为0-360度范围
        azimuth = (azimuth < 0) ? azimuth + 360 : azimuth;
        return azimuth;
    }
}
