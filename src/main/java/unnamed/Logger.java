/*
 * Two logging front ends on android.util.Log. The Object-based debug and log pair is switched by
 * enabled and filters through Log.isLoggable; debug derives the tag from the caller's class name.
 * The tag-and-message methods log directly, with only debug and d gated by debugEnabled.
 */
package unnamed;

import android.util.Log;

public class Logger {

    public static boolean enabled;

    public static void debug(Object message) {
        if (!enabled) {
            return;
        }

        // Takes index 4 of the current stack trace, so the tag depends on call depth: a wrapper
        // method between the caller and debug shifts which class names the tag.
        StackTraceElement caller = getCallerElement();
        String tag = getSimpleClassName(caller);
        log(Log.DEBUG, tag, message, null);
    }

    public static void log(int level, String tag, Object message, Throwable throwable) {
        if (!enabled) {
            return;
        }

        // Levels below Log.VERBOSE (2) are not valid log priorities and are skipped.
        if (level < Log.VERBOSE) {
            return;
        }

        try {
            if (Log.isLoggable(tag, level)) {
                if (throwable == null) {
                    // With no separate throwable, a Throwable message is printed with its stack
                    // trace appended.
                    if (message instanceof Throwable) {
                        message = message + "\n" + Log.getStackTraceString((Throwable)message);
                    } else {
                        message = String.valueOf(message);
                    }
                } else {
                    message = message + "\n" + Log.getStackTraceString(throwable);
                }

                // Every branch above has turned message into a String, so the cast cannot fail.
                Log.println(level,tag,(String)message);
            }
        } catch (Throwable e) {
            // Any failure, such as isLoggable rejecting the tag, is reported instead of thrown to
            // the caller.
            ErrorReporter.reportException(e);
        }
    }

    public static StackTraceElement getCallerElement() {

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        return trace[4];
    }

    public static String getSimpleClassName(StackTraceElement caller) {

        String name = caller.getClassName();

        name = name.substring(name.lastIndexOf(".") + 1);

        // Caps the tag at 23 characters: "VeryLongClassNameForLogging" (27) becomes
        // "VeryLongClassNameFor..." (20 + 3).
        if (name.length() > 23) {

            name = name.substring(0, 20) + "...";

        }

        return name;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /** The IM code's tagged log lines (android.util.Log); debug lines only while debugEnabled. */
    public static boolean debugEnabled;

    /**
     * Only debug and d check debugEnabled; the info, warn and error variants always log.
     */
    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
