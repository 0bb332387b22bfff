/*
 * A plain holder for one fix, filled through its setters. Altitude, location type and the SDK time
 * have setters only here, while the other fields can also be read back.
 */
package com.amap.sctx.location;

/**
 * One original fix as the location SDK gave it, with its time corrected to the server clock
 * (locateTime).
 */
public class LocationRecord {
    private float accuracy;
    private double altitude;
    private float bearing;
    private double latitude;
    private double longitude;
    private int locationType;
    private float speed;
    /**
     * The time the location SDK stamped on the fix.
     */
    private long time;
    /**
     * The fix time corrected to the server clock; the driver upload code reads this one.
     */
    private long locateTime;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLocateTime() {
        return locateTime;
    }

    public void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }
}
