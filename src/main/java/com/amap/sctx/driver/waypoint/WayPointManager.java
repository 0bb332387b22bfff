/*
 * Holds an order's via points in a copy of the given list, keeping their order.
 */
package com.amap.sctx.driver.waypoint;

import com.amap.sctx.core.waypoint.WayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's via points, in order.
 */
public class WayPointManager {
    private final List<WayPoint> wayPoints;

    public WayPointManager(List<WayPoint> wayPoints) {
        // Later changes to the caller's list don't reach this copy; a null list throws.
        this.wayPoints = new ArrayList<>(wayPoints);
    }

    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }
}
