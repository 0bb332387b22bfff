package com.amap.sctx;

import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;

/**
 * The route-sharing SDK's switches (debug mode, and whether its logs also go to the console) and its
 * driver route listeners: the intersection (main/side road) switch the server offers, and the route
 * the passenger or server selected once it is loaded into navi.
 */
public class DriverRouteManager {
    public static boolean debugEnabled;
    public static boolean consoleLogEnabled;

    public static void setDebugEnabled(boolean debug, boolean consoleLog) {
        debugEnabled = debug;
        consoleLogEnabled = consoleLog;
    }

    public interface OnRouteIntersectionListener {
        void onRouteIntersection(RouteIntersectionInfo info);
    }

    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int source);
    }
}
