package com.amap.sctx.core.waypoint;

/**
 * A via point change of the order (DriverParams keeps the list).
 */
public class WayPointInfo {
}
