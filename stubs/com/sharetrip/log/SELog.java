// Stand-in for the map/navi engine log channel of the ALC log engine (com.sharetrip.log): each call is one record of
// group "engine" (tag, sub-tag, key, message, ...) handed to ALCLog.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

public class SELog {
    public static void i(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_INFO, "engine", fields);
    }

    public static void w(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_WARN, "engine", fields);
    }

    public static void e(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_ERROR, "engine", fields);
    }
}
