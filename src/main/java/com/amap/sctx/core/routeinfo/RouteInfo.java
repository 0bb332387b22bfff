/*
 * Mutable snapshot of one role's position and motion. updateLocation copies a location fix into
 * it, and plain setters allow single fields to be overridden. Every field starts at its Java
 * default: a null position, zeros, and false for the path-match flag.
 */
package com.amap.sctx.core.routeinfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

/**
 * A role's current position on its route: the car position and the fix's accuracy, altitude,
 * bearing and speed, and whether the position matches the navi path.
 */
public class RouteInfo {
    private LatLng carPosition;
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    /**
     * No method shown assigns this field, so it keeps its default of false.
     */
    private boolean matchNaviPath;

    /**
     * Copies position, accuracy, altitude, bearing and speed from the fix in one call, but leaves
     * the path-match flag unchanged. A null location fails on the first read.
     */
    public void updateLocation(AMapLocation location) {
        // A new LatLng is built with latitude first, then longitude, and it replaces the previous
        // position object instead of modifying it.
        setCarPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        setAccuracy(location.getAccuracy());
        setAltitude(location.getAltitude());
        setBearing(location.getBearing());
        setSpeed(location.getSpeed());
    }

    /**
     * Null until the first updateLocation or setCarPosition.
     */
    public LatLng getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(LatLng carPosition) {
        this.carPosition = carPosition;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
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

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isMatchNaviPath() {
        return matchNaviPath;
    }
}
