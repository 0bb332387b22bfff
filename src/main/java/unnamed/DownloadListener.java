package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Told of a download that NetworkRequester.downloadFile runs: its start (length, headers, threads),
 * progress, end, and failure (-2: that url is already downloading).
 */
public interface DownloadListener {
    void onStart(long totalBytes, Map<String, List<String>> headers, int threadCount);

    void onProgress(long downloadSize, long totalSize);

    void onComplete(PatchResponse response);

    void onError(int errorCode, int subCode);
}
