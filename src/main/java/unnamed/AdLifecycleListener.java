package unnamed;

/**
 * Told when an app-open ad that can be paused and resumed (type 2) is shown.
 */
public interface AdLifecycleListener {
    void onAdShown();
}
