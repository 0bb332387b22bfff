package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Told of a download's headers, progress, end and failure; a native-package download
 * (NativePackageUtils) is told its state as progress JSON instead (callback). Each does nothing
 * unless overridden.
 */
public interface DownloadCallback {
    default void onHeaders(long contentLength, Map<String, List<String>> headers, int statusCode) {
    }

    default void onProgress(long read, long length) {
    }

    default void onComplete(PatchResponse response) {
    }

    default void onError(int code, int detail) {
    }

    default void callback(String progressJson) {
    }
}
