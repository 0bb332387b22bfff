// Stand-in for the route-sharing log (with common params) channel of the ALC log engine (com.sharetrip.log): each call is one record of
// group "route" (tag, sub-tag, key, message, ...) handed to ALCLog.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

public class SRLog {
    public static void i(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_INFO, "route", fields);
    }

    public static void w(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_WARN, "route", fields);
    }

    public static void e(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_ERROR, "route", fields);
    }
}
