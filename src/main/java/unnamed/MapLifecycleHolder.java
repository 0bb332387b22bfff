package unnamed;

/**
 * Where the map's pages are in their life: started, resumed, paused or stopped.
 */
public class MapLifecycleHolder {
    public static final int STOPPED = 0, STARTED = 1, RESUMED = 2, PAUSED = 3;
    public int state = STOPPED;

    public void onStart() {
        state = STARTED;
    }

    public void onResume() {
        state = RESUMED;
    }

    public void onPause() {
        state = PAUSED;
    }

    public void onStop() {
        state = STOPPED;
    }
}
