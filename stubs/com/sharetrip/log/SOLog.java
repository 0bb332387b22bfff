// Stand-in for the location SDK log channel of the ALC log engine (com.sharetrip.log): each call is one record of
// group "location" (tag, sub-tag, key, message, ...) handed to ALCLog.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

public class SOLog {
    public static void i(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_INFO, "location", fields);
    }

    public static void w(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_WARN, "location", fields);
    }

    public static void e(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_ERROR, "location", fields);
    }
}
