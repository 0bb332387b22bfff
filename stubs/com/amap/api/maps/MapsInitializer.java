// Stand-in for the AMap map SDK's global settings: keeps the exception logger (the map stand-in
// downloads nothing and so reports nothing to it).
package com.amap.api.maps;

public final class MapsInitializer {
    private static ExceptionLogger exceptionLogger;

    public static void setExceptionLogger(ExceptionLogger logger) {
        exceptionLogger = logger;
    }
}
