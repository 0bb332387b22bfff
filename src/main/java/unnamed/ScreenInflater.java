package unnamed;

/**
 * Told when a page transition starts and ends.
 */
public interface ScreenInflater {
    void onStarted();

    void onEnd();
}
