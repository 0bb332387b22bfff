/*
 * Reports whether the device lists at least one sensor of a given Android sensor type, returning
 * false when no SensorManager is available.
 */
package com.amap.sctx.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class SensorSupport {
    public static boolean isSensorAvailable(Context context, int type) {
        SensorManager sensorManager =(SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        }
        // Every call fetches the full sensor list again, and the int type is boxed so contains
        // compares type values.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        List<Integer> allSensors = new ArrayList<>();
        for (Sensor sensor : sensorList) {
            allSensors.add(sensor.getType());
        }
        return allSensors.contains(type);
    }
}
