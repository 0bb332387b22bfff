package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Told of a download's headers, progress, end and failure.
 */
public interface DownloadCallback {
    void onHeaders(long contentLength, Map<String, List<String>> headers, int statusCode);

    void onProgress(long read, long length);

    void onComplete(PatchResponse response);

    void onError(int code, int detail);
}
