/*
 * Mutable holder for one driver fix in the trace, filled through setters and read through getters.
 * Every field has a getter except height, which is stored but cannot be read back here.
 */
package com.amap.sctx.trace;

import com.amap.api.maps.model.LatLng;

/**
 * One driver fix of the trace: position, time, heading, speed, height, accuracy, source type and
 * how many fixes in a row it has not moved.
 */
public class SCTXTraceLocation {
    /**
     * Null until setLocation is called.
     */
    private LatLng location;
    /**
     * Fix time as passed in; no unit conversion happens here.
     */
    private long locatetime;
    private float direction;
    private float speed;
    private double height;
    private float accuracy;
    /**
     * The source type code as given; this class attaches no meaning to its values.
     */
    private int type;
    /**
     * Starts at 0 and changes only through setNoMove; this class never counts fixes itself.
     */
    private int noMove;

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public long getLocatetime() {
        return locatetime;
    }

    public void setLocatetime(long locatetime) {
        this.locatetime = locatetime;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNoMove() {
        return noMove;
    }

    public void setNoMove(int noMove) {
        this.noMove = noMove;
    }
}
