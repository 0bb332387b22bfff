package unnamed;

/**
 * Receives an upload's HTTP status (-1 unreachable) and body.
 */
public interface HttpCallback {
    void onResponse(int statusCode, String responseText);
}
