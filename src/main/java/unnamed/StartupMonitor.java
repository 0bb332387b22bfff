package unnamed;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records when each startup task finished and when all of them had started (uptime ms).
 */
public class StartupMonitor {
    private static final StartupMonitor INSTANCE = new StartupMonitor();

    public final Map<Class<?>, Long> finished = new LinkedHashMap<>();
    public long allStartedAt;

    public static StartupMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void markFinished(Class<?> task) {
        finished.put(task, SystemClock.uptimeMillis());
    }

    public synchronized void markAllStarted() {
        allStartedAt = SystemClock.uptimeMillis();
    }
}
