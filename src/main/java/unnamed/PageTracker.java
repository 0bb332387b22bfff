package unnamed;

/**
 * Logs each page opened on the main screen.
 */
public class PageTracker {
    public static void track(AlertViewController page) {
        ActionLogger.log("native", "pageCreated", page.getClass().getName());
    }
}
