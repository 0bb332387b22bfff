// Stand-in for the driving-safety SDK's GPS fix (com.sophon.securitydefence): the Android fix's
// values with the time it was taken in.
package com.sophon.securitydefence.bean;

import android.location.Location;

import java.io.Serializable;

public class GpsInfo implements Serializable {
    public final double latitude;
    public final double longitude;
    public final float speed;
    public final float bearing;
    public final float accuracy;
    public final long timestamp;

    public GpsInfo(Location location, long timestamp) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        speed = location.getSpeed();
        bearing = location.getBearing();
        accuracy = location.getAccuracy();
        this.timestamp = timestamp;
    }
}
