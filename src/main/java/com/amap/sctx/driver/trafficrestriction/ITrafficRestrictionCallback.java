package com.amap.sctx.driver.trafficrestriction;

/**
 * The answer of a traffic-restriction check: whether the driver's plate is restricted at the
 * place, or why the check failed.
 */
public interface ITrafficRestrictionCallback {
    void onRestriction(boolean restricted, String message);

    void onError(int code, String message);
}
