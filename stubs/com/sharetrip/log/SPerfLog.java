// Stand-in for the ALC log engine's performance chains (com.sharetrip.log): start opens a chain with
// its first interval label, each addTiming closes the open interval (its milliseconds) and opens the
// next, end closes the last, writes the chain as one "perf" record and hands it to the callback.
// Only keys in the supported list are kept, and only while performance logging is on.
package com.sharetrip.log;

import com.sharetrip.jni.alc.ALCLogLevel;
import com.sharetrip.minimap.alc.ALCLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPerfLog {
    public interface PerfLogCallback {
        void onPerfLog(String key, String timings);
    }

    private static final Map<String, StringBuilder> CHAINS = new HashMap<>();
    private static final Map<String, String> OPEN_LABEL = new HashMap<>();
    private static final Map<String, Long> OPEN_TIME = new HashMap<>();
    private static List<String> supportKeys;

    public static synchronized void setSupportKeyList(List<String> keys) {
        supportKeys = keys;
    }

    public static synchronized void start(String key, String label, int steps) {
        if (!ALCLog.isPerformanceLogEnabled() || supportKeys == null || !supportKeys.contains(key)) {
            return;
        }
        CHAINS.put(key, new StringBuilder("steps=" + steps));
        OPEN_LABEL.put(key, label);
        OPEN_TIME.put(key, System.currentTimeMillis());
    }

    public static synchronized void addTiming(String key, String label) {
        if (close(key)) {
            OPEN_LABEL.put(key, label);
            OPEN_TIME.put(key, System.currentTimeMillis());
        }
    }

    public static synchronized void remove(String key) {
        CHAINS.remove(key);
        OPEN_LABEL.remove(key);
        OPEN_TIME.remove(key);
    }

    public static synchronized void end(String key, PerfLogCallback callback) {
        if (close(key)) {
            String timings = CHAINS.get(key).toString();
            remove(key);
            ALCLog.record(ALCLogLevel.LOG_INFO, "perf", key, timings);
            if (callback != null) {
                callback.onPerfLog(key, timings);
            }
        }
    }

    private static boolean close(String key) {
        StringBuilder chain = CHAINS.get(key);
        if (chain == null) {
            return false;
        }
        chain.append(';').append(OPEN_LABEL.get(key)).append('=')
                .append(System.currentTimeMillis() - OPEN_TIME.get(key));
        return true;
    }
}
