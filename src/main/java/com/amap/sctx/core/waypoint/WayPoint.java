package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;

/**
 * A point of the order as the route calculation takes it (DriverParams keeps the start and end,
 * WayPointManager the via points): its position.
 */
public class WayPoint {
    private final LatLng position;

    public WayPoint(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
