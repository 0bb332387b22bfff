// Stand-in for the SDK's general log channel of the ALC log engine (com.sharetrip.log): each call is one record of
// group "sctx" (tag, sub-tag, key, message, ...) handed to ALCLog.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

public class SLog {
    public static void i(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_INFO, "sctx", fields);
    }

    public static void w(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_WARN, "sctx", fields);
    }

    public static void e(String... fields) {
        ALCLog.record(ALCLogLevel.LOG_ERROR, "sctx", fields);
    }
}
