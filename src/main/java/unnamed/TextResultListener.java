package unnamed;

/**
 * Told of each text analysis result.
 */
public interface TextResultListener {
    void onTextResult(String requestId, String result);
}
