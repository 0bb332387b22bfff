/*
 * Keeps one shared RouteInfo per key ("driverNavi", "driver", "passenger") in a static map. The
 * get methods create and store an instance on first access, then return that same instance. The
 * reset methods store a new instance in its place, so a reference obtained earlier no longer
 * matches what later get calls return.
 */
package com.amap.sctx.core.routeinfo;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class RouteInfoHolder {
    /**
     * Static, so entries outlive any single caller; the shown methods use only these three literal
     * keys.
     */
    private static final HashMap<String, RouteInfo> routeInfoCache = new HashMap<>();

    @NonNull
    public static RouteInfo getDriverNavi() {
        RouteInfo routeInfo = routeInfoCache.get("driverNavi");
        if (routeInfo == null) {
            routeInfo = new RouteInfo();
            routeInfoCache.put("driverNavi", routeInfo);
        }
        return routeInfo;
    }

    @NonNull
    public static RouteInfo getDriver() {
        RouteInfo routeInfo = routeInfoCache.get("driver");
        if (routeInfo == null) {
            routeInfo = new RouteInfo();
            routeInfoCache.put("driver", routeInfo);
        }
        return routeInfo;
    }

    @NonNull
    public static RouteInfo getPassenger() {
        RouteInfo routeInfo = routeInfoCache.get("passenger");
        if (routeInfo == null) {
            routeInfo = new RouteInfo();
            routeInfoCache.put("passenger", routeInfo);
        }
        return routeInfo;
    }


    /**
     * Returns the fresh instance, so callers can use it at once without a second get call.
     */
    public static RouteInfo resetDriverNavi() {
        routeInfoCache.remove("driverNavi");
        RouteInfo routeInfo = new RouteInfo();
        routeInfoCache.put("driverNavi", routeInfo);
        return routeInfo;
    }

    public static RouteInfo resetDriver() {
        routeInfoCache.remove("driver");
        RouteInfo routeInfo = new RouteInfo();
        routeInfoCache.put("driver", routeInfo);
        return routeInfo;
    }

    public static RouteInfo resetPassenger() {
        routeInfoCache.remove("passenger");
        RouteInfo routeInfo = new RouteInfo();
        routeInfoCache.put("passenger", routeInfo);
        return routeInfo;
    }
}
