package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state of each H5 page's web session by URL: a page that leaves the screen pauses and stops
 * its session.
 */
public class WebSessionManager {
    public static final Map<String, String> states = new ConcurrentHashMap<>();

    public static void pause(String url) {
        states.put(url, "paused");
    }

    public static void stop(String url) {
        states.put(url, "stopped");
    }
}
