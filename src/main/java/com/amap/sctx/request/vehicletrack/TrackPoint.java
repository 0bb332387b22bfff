/*
 * Holds one fix of a TrackSegment: its position, fix time, height, heading, accuracy and speed.
 * Only the position has a getter, so the other values are stored but cannot be read back here.
 */
package com.amap.sctx.request.vehicletrack;

import com.amap.api.maps.model.LatLng;

/**
 * One recorded point of a track.
 */
public class TrackPoint {
    /**
     * Null until setLocation is called; getLocation returns it as is.
     */
    private LatLng location;
    private long locateTime;
    private double height;
    private double direction;
    private double accuracy;
    private double speed;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }
}
