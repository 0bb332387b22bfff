/*
 * Lazily starts one shared HandlerThread and hands out its looper. quit stops the thread once its
 * pending messages are handled, and a later getLooper starts a new thread.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's background looper thread, started on first use and quit at exit.
 */
public class LooperService {
    public static final LooperService INSTANCE = new LooperService();
    public HandlerThread thread;

    public static LooperService getInstance() {
        return INSTANCE;
    }

    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("app-looper");
            thread.start();
        }
        // On a started HandlerThread, getLooper blocks until the thread's looper exists.
        return thread.getLooper();
    }

    public synchronized void quit() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }
}
