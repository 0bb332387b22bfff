package com.amap.sctx.core.waypoint;

/**
 * A start or end point of the order as the route calculation takes it (DriverParams keeps the two).
 */
public class WayPoint {
}
