package unnamed;

import com.amap.location.support.network.HttpRequest;

import java.util.List;
import java.util.Map;

/**
 * Downloads a request's url to a file through PatchDownloader. The callback gets code 1 and the
 * HTTP status when the file is written, else 0 and the error code.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public interface DownloadCallback {
        void onResult(int code, int ret, Throwable throwable);
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(HttpRequest request, String destPath, final DownloadCallback callback) {
        new PatchDownloader(request.url, destPath).download(new unnamed.DownloadCallback() {
            @Override
            public void onHeaders(long contentLength, Map<String, List<String>> headers, int statusCode) {
            }

            @Override
            public void onProgress(long read, long length) {
            }

            @Override
            public void onComplete(PatchResponse response) {
                callback.onResult(1, response.getStatusCode(), null);
            }

            @Override
            public void onError(int code, int detail) {
                callback.onResult(0, code, null);
            }
        });
    }
}
