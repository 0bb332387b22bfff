package unnamed;

import android.util.Log;

/**
 * Timing and error log of the app's one-time initialisations; timing only while Logger is on.
 */
public class InitTracer {
    public static final String TAG = "InitTracer";

    public static boolean isEnabled() {
        return Logger.enabled;
    }

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "init failed", throwable);
    }
}
