package unnamed;

import com.amap.location.support.network.HttpRequest;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a request's url to a file through PatchDownloader. The callback gets code 1 and the
 * HTTP status when the file is written, else 0 and the error code. For ImageLoader it runs image
 * requests on the OkHttp client the loader's builder sets.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    public OkHttpClient client;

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

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public Response load(Request request) throws IOException {
        return client.newCall(request).execute();
    }
}
