package com.amap.sctx.driver.forbidparkingarea;

/**
 * Told when no-parking areas near the stop have been drawn.
 */
public interface ForbidParkingAreaListener {
    void onForbidParkingArea();
}
