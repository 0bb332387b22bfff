package unnamed;

import android.os.SystemClock;

/**
 * Times the launch: the first time the main map is ready, logged as the time since the process
 * started.
 */
public class LaunchMonitor {
    public static final LaunchMonitor INSTANCE = new LaunchMonitor();
    public long mapReadyAt;

    public static LaunchMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onMapReady() {
        if (mapReadyAt == 0) {
            mapReadyAt = SystemClock.elapsedRealtime();
            ActionLogger.log("native", "launch", "mapReady " + (mapReadyAt - android.os.Process.getStartElapsedRealtime()) + "ms");
        }
    }
}
