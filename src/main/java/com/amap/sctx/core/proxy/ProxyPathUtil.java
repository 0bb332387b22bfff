/*
 * Matches navigation request paths against a whitelist and the three route endpoints (pickup
 * driving, trip driving, guide). Paths are compared after one leading and one trailing slash are
 * trimmed.
 */
package com.amap.sctx.core.proxy;

import android.text.TextUtils;

import com.amap.sctx.driver.DriverLogger;

import java.util.List;

public class ProxyPathUtil {


    public static boolean isInWhitelist(String path, List<String> whitelist) {
        if (TextUtils.isEmpty(path)) {
            DriverLogger.logEvent(1, true, false, "SCTXProxyUtil", null, -1, "checkPickupPathInWrite", "path is empty ");
            return false;
        }
        // Whitelist entries must already be in the trimmed form, since contains compares exact
        // strings.
        path = normalizePath(path);
        return whitelist != null && whitelist.contains(path);
    }

    /**
     * 去掉路径首尾的 "/"
     */
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Each anchored pattern removes at most one slash: "/v1/route/guide/" becomes
        // "v1/route/guide", while "//x" becomes "/x".
        return path.replaceAll("^/", "").replaceAll("/$", "");
    }

    /**
     * 接驾路径
     */
    public static boolean isPickupDrivingPath(String path) {
        return TextUtils.equals(normalizePath(path), "v1/route/pickup/driving");
    }

    /**
     * 行车路径
     */
    public static boolean isTripDrivingPath(String path) {
        return TextUtils.equals(normalizePath(path), "v1/route/trip/driving");
    }

    /**
     * 行车引导路径
     */
    public static boolean isGuidePath(String path) {
        return TextUtils.equals(normalizePath(path), "v1/route/guide");
    }

    public static boolean isPickupDrivingInList(String path, List<String> whitelist) {
        if (TextUtils.isEmpty(path)) {
            DriverLogger.logEvent(1, true, false, "SCTXProxyUtil", null, -1, "checkPickupPathInWrite", "path is empty ");
            return false;
        }
        path = normalizePath(path);
        // True only for the pickup driving path when the whitelist also lists it; a bare "/" trims
        // to empty and fails.
        return whitelist != null && whitelist.contains(path) && !TextUtils.isEmpty(path) && TextUtils.equals("v1/route/pickup/driving", path);

    }
}
