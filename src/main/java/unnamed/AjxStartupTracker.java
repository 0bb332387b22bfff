/*
 * Logs once, under a lock, how long after process start the first script page was shown.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Times the first script page shown since the process started.
 */
public class AjxStartupTracker {
    public static final AjxStartupTracker INSTANCE = new AjxStartupTracker();
    public long shownAt;

    public static AjxStartupTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onShown() {
        if (shownAt == 0) {
            shownAt = SystemClock.elapsedRealtime();
            // Both times are elapsedRealtime: a start at 10000 and a show at 12500 log "ajxShown
            // 2500ms".
            ActionLogger.log("native", "launch", "ajxShown " + (shownAt - android.os.Process.getStartElapsedRealtime()) + "ms");
        }
    }
}
