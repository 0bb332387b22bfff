package unnamed;

/**
 * Sends a request described as JSON ("url", "method", "body", "aosSign") and answers through the callback.
 */
public interface NetworkRequester {
    void postJson(String requestJson, ResponseCallback callback);
}
