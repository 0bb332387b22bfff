package com.amap.sctx.alclog;

import com.sharetrip.log.SPerfLog;
import com.sharetrip.log.SRLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One per perf chain key: its callback writes the finished chain to the route log.
 */
public class PerfCallback {
    private static final Map<String, PerfCallback> INSTANCES = new ConcurrentHashMap<>();
    private final SPerfLog.PerfLogCallback callback;

    private PerfCallback(String key) {
        callback = (perfKey, timings) -> SRLog.i("sctxPerf", key, "", timings);
    }

    public static PerfCallback getInstance(String key) {
        return INSTANCES.computeIfAbsent(key, PerfCallback::new);
    }

    public SPerfLog.PerfLogCallback getPerfLogCallback() {
        return callback;
    }
}
