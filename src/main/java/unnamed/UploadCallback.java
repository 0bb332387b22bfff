package unnamed;

/**
 * Receives a file upload's HTTP status (-1 unreachable) and body.
 */
public interface UploadCallback {
    void onUploaded(int statusCode, String responseText);
}
