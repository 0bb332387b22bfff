/*
 * Mutable holder for one driver position sample: a map coordinate, an accuracy value and a
 * timestamp, each set and read independently with no validation, left at Java's null or zero until
 * set.
 */
package com.amap.sctx.driver;

import com.amap.api.maps.model.LatLng;

public class DriverLocation {
    private LatLng location;
    private float accuracy;
    private long timestamp;

    public LatLng getLocation() {
        return this.location;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
