/*
 * Every public write and log call ends in print, which checks the enabled switch, then the force
 * flag, then the cloud text filter before it writes to logcat at the chosen priority. saveConfig
 * replaces the shared LogConfig and the enabled flag, which every later call reads through
 * volatile statics, and then logs the new config.
 */
package com.amap.sctx.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.alclog.util.ALCLogUtils;

/**
 * SDK debug log to logcat (tag "SCTX"). While {@code enabled} (the cloud "able" switch) every
 * entry is written, otherwise only forced ones; debug entries need the forced flag or the cloud
 * "debugwrite" switch; a non-empty cloud filter keeps only entries whose text contains it.
 */
public class LogWriter {
    /**
     * Starts true, so entries are written before any config is saved; saveConfig overwrites it.
     */
    public static volatile boolean enabled = true;
    private static volatile LogConfig config = new LogConfig();

    public static void saveConfig(Context context, LogConfig logConfig, boolean forceDebug) {
        // The config is replaced before the log line below, so that line already obeys the new
        // switch and filter; with forceDebug false and a disabled config it is dropped.
        config = logConfig;
        enabled = logConfig.isEnabled();
        write(forceDebug, "日志参数生效：" + logConfig, LogEntry.create(null, new LogContext(false, "LogWriter", "saveConfig")));
    }

    public static void write(boolean force, String message, LogEntry entry) {
        print(Log.INFO, force, message, entry, null);
    }

    public static void write(boolean force, String message, LogEntry entry, Throwable throwable) {
        print(Log.INFO, force, message, entry, throwable);
    }

    public static void writeError(boolean force, String message, LogEntry entry) {
        print(Log.ERROR, force, message, entry, null);
    }

    public static void logInfo(boolean force, String message, LogEntry entry) {
        print(Log.INFO, force, message, entry, null);
    }

    public static void logError(boolean force, String message, LogEntry entry) {
        print(Log.ERROR, force, message, entry, null);
    }

    public static void logDebug(boolean force, String message, LogEntry entry) {
        if (force || config.isDebugWrite()) {
            print(Log.DEBUG, force, message, entry, null);
        }
    }

    public static void logException(boolean force, String message, LogEntry entry, Throwable throwable) {
        print(Log.ERROR, force, message, entry, throwable);
    }

    private static void print(int priority, boolean force, String message, LogEntry entry, Throwable throwable) {
        // force bypasses only the enabled switch; the filter below still drops forced entries
        // whose text does not match.
        if (!enabled && !force) {
            return;
        }
        // The heading comes from LogEntry.toString, e.g. "[Foo#bar] " followed by the message; a
        // throwable adds its text on a new line.
        String text = entry + " " + message + (throwable == null ? "" : "\n" + ALCLogUtils.getExceptionMessage(throwable));
        // The filter is matched against the whole text, heading included, so a filter equal to an
        // order id keeps every entry tagged with that order.
        if (!TextUtils.isEmpty(config.getFilter()) && !text.contains(config.getFilter())) {
            return;
        }
        Log.println(priority, "SCTX", text);
    }
}
