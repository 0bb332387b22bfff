// Stand-in for the location-service log channel of the ALC log engine (com.sharetrip.log): each call is one record of
// group "lbs" (tag, sub-tag, key, message, ...) handed to ALCLog.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

public class SLbsLog {
    public static void i(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_INFO, "lbs", fields);
    }

    public static void w(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_WARN, "lbs", fields);
    }

    public static void e(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_ERROR, "lbs", fields);
    }
}
