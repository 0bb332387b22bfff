package unnamed;

/**
 * Asks the server for the driving-safety model and config, given the versions held.
 */
public interface RequestClient {
    void requestModel(String configMd5, String modelMd5, String sdkVersion, Callback callback);

    interface Callback {
        /** The HTTP status (-1 when the server cannot be reached) and the body. */
        void onResult(int code, String body);
    }
}
