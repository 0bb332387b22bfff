/*
 * Static front over android.util.Log under one tag. Throwables are logged at error level with
 * their text as the message, and where/what pairs are joined by a dot or a colon. The four-string
 * reportError is handed to ComponentErrorReporter instead of being logged here.
 */
package unnamed;

import android.util.Log;

/**
 * The app's error log. reportError also goes to the components as a component error
 * (ComponentErrorReporter).
 */
public class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        // String.valueOf keeps a null throwable from failing the message; it prints "null".
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void reportException(Throwable throwable) {
        report(throwable);
    }

    public static void logException(Throwable throwable) {
        report(throwable);
    }

    public static void logError(Throwable throwable, String where, String what) {
        // For example, where "Loader" and what "parse" log "Loader.parse", with the throwable's
        // stack trace attached.
        Log.e(TAG, where + "." + what, throwable);
    }

    public static void reportError(String resourceType, String errorType, String errorReason, String code) {
        ComponentErrorReporter.reportError(resourceType, errorType, errorReason, code);
    }

    public static void reportError(String where, String what) {
        Log.e(TAG, where + ": " + what);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
