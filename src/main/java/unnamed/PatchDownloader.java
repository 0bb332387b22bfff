/*
 * Fetches url into savePath on a new thread for each download call, sending the headers map as
 * request properties. The callback hears the status and headers first, then progress for each
 * chunk written, and then onComplete or onError.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file to a path on its own thread, sending the headers given; cancel stops it and
 * removes the part written.
 */
public class PatchDownloader {
    /**
     * onError codes; a non-200 response passes its HTTP status instead, and the second argument is
     * 0 on every path.
     */
    public static final int ERROR_CANCELLED = -1;
    // -2 is NetworkRequester.downloadFile's "already downloading".
    public static final int ERROR_IO = -3;

    public final String url;
    public final String savePath;
    /**
     * Volatile, so the download thread sees a cancel set on another thread at its next chunk.
     */
    public volatile boolean cancelled;
    public final Map<String, String> headers = new HashMap<>();

    public PatchDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public void download(final DownloadCallback callback) {
        new Thread(() -> run(callback), "patch-download").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void run(DownloadCallback callback) {
        File file = new File(savePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Headers must be in the map before download starts, since they are read on the
            // download thread.
            headers.forEach(connection::setRequestProperty);
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            // onHeaders runs for every response, a failed one too, before the status is checked;
            // length is -1 when the server gives none, and onProgress gets the same value.
            callback.onHeaders(length, connection.getHeaderFields(), code);
            if (code != 200) {
                connection.disconnect();
                callback.onError(code, 0);
                return;
            }
            file.getParentFile().mkdirs();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked before each write, so after a cancel at most the chunk just read is
                    // dropped.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    callback.onProgress(read, length);
                }
            }
            // Checked after the streams have closed, so the partial file is deleted with no handle
            // open on it.
            if (cancelled) {
                file.delete();
                callback.onError(ERROR_CANCELLED, 0);
                return;
            }
            // The length passed is the bytes actually read, not the Content-Length header.
            callback.onComplete(new PatchResponse(code, null, read));
        } catch (Exception e) {
            file.delete();
            callback.onError(ERROR_IO, 0);
        }
    }
}
