package com.amap.sctx.log;

/**
 * Where a log entry comes from: key flag, class and method, and optional extra text.
 */
public class LogContext {
    final boolean key;
    final String className;
    final String method;
    String extraInfo;

    public LogContext(boolean key, String className, String method) {
        this.key = key;
        this.className = className;
        this.method = method;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
