package unnamed;

import android.os.Looper;

/** Guards calls that must run on the main thread. */
public class ThreadChecker {

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }
}
