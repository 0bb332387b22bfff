/*
 * Mutable bean for one no-parking stretch as it is filled from the reply, using setters only. The
 * kind and time can be set but only the points can be read.
 */
package com.amap.sctx.driver.forbidparkingarea.net;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * One no-parking stretch: its kind, time and the road positions it covers.
 */
public class ForbidParkingArea {
    private int forbidType;
    private long forbidTime;
    private List<LatLng> points;

    public void setForbidType(int forbidType) {
        this.forbidType = forbidType;
    }

    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    /**
     * Null until setPoints is called.
     */
    public List<LatLng> getPoints() {
        return points;
    }
}
