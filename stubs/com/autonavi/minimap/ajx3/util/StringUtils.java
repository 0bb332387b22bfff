// Stand-in for the script engine's string helper (AJX3).
package com.autonavi.minimap.ajx3.util;

public class StringUtils {
    public static boolean parseBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
