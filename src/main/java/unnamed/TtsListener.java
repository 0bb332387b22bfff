package unnamed;

/**
 * Told when a spoken text ends: 30001 spoken, 30002 failed or cancelled.
 */
public interface TtsListener {
    void onTextEnd(String text, int code);
}
