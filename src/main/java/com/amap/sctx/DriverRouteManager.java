package com.amap.sctx;

/**
 * The route-sharing SDK's switches: debug mode and whether its logs also go to the console.
 */
public class DriverRouteManager {
    public static boolean debugEnabled;
    public static boolean consoleLogEnabled;

    public static void setDebugEnabled(boolean debug, boolean consoleLog) {
        debugEnabled = debug;
        consoleLogEnabled = consoleLog;
    }
}
