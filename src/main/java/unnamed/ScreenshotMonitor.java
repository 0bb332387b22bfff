/*
 * A ContentObserver on the external images URI re-queries the newest image on each change. It
 * reports the image's path when the image was added within the config's window, the path names a
 * screenshot keyword, and the path differs from the last one reported. start and stop register and
 * unregister the observer, and the first init call fixes the shared instance.
 */
package unnamed;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new images and tells the listener when one is a fresh screenshot.
 */
public class ScreenshotMonitor {
    public interface Listener {
        void onScreenshot(String filePath);
    }

    public static ScreenshotMonitor instance;

    public final Application application;
    public final ScreenshotConfig config;
    public Listener listener;
    public boolean started;
    private String lastReportedPath;
    /**
     * The main-looper Handler makes onChange, and so the query in checkLatest, run on the main
     * thread.
     */
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            checkLatest();
        }
    };

    public ScreenshotMonitor(Application application, ScreenshotConfig config) {
        this.application = application;
        this.config = config;
    }

    public static void init(Application application, ScreenshotConfig config) {
        // Later init calls are ignored, even when they pass another config.
        if (instance == null) {
            instance = new ScreenshotMonitor(application, config);
        }
    }

    public static ScreenshotMonitor getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The started flag keeps start and stop from registering or unregistering twice.
        if (!started) {
            started = true;
            application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            application.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public void checkLatest() {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds. For example, 100 becomes 100000 ms; with now at 108000,
            // the age of 8000 is within ScreenshotConfig's 10000 ms window.
            long addedMillis = cursor.getLong(1) * 1000;
            if (path != null && !path.equals(lastReportedPath)
                    && System.currentTimeMillis() - addedMillis <= config.windowMillis && isScreenshot(path)
                    && listener != null) {
                // Remembering the path stops repeat reports when the media store fires several
                // changes for one image; with no listener, nothing is remembered.
                lastReportedPath = path;
                listener.onScreenshot(path);
            }
        }
    }

    public boolean isScreenshot(String path) {
        // Lowercasing makes the match ignore case, so "Screenshot_1.png" matches "screenshot".
        String lower = path.toLowerCase();
        for (String keyword : config.keywords) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
