package unnamed;

/**
 * Receives each speech result of the in-trip audio risk detection, as JSON text.
 */
public interface AsrCallback {
    void onResult(String result);
}
