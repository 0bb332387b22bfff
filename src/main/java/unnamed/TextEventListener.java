package unnamed;

/**
 * Told of each recognised text (speech result) with its time.
 */
public interface TextEventListener {
    void onText(String id, String text, long timestamp);
}
