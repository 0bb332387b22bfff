package unnamed;

/**
 * Plays navigation sounds for TtsManager: the request as JSON.
 */
public interface NaviCallback {
    void playTts(String json);
}
