/*
 * Sends HTTP requests described as JSON and downloads files for pages. postJson runs send on a new
 * thread and posts the PatchResponse back through UiExecutor. downloadFile builds a
 * PatchDownloader from its JSON and refuses a second download of a url already in the downloading
 * set. The url is removed from the set when its download completes or fails, so it can be
 * requested again later. getNetworkType reports the active network as a generation number.
 */
package unnamed;

import com.autonavi.utils.os.UiExecutor;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a request described as JSON ("url", "method", "body", "aosSign") on its own thread: the
 * body goes as JSON. The answer (status -1 when the server cannot be reached) comes back through
 * the callback on the main thread. downloadFile saves a url to a file (PatchDownloader).
 */
@RouterService(interfaces = {NetworkRequester.class}, singleton = true)
public class NetworkRequester {
    // Negative so it cannot be confused with an HTTP status; downloadFile hands it to onError with
    // detail 0.
    public static final int ERROR_DUPLICATE = -2;
    /** The urls downloadFile is downloading now. */
    public final Set<String> downloading = ConcurrentHashMap.newKeySet();

    /**
     * The active network as a generation: 0 none, 1 Wi-Fi (or another non-mobile network), 2, 3,
     * 4 or 5 for a mobile network of that generation.
     */
    public int getNetworkType() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) com.valdevia.global.AMapAppGlobal
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network that is not mobile, such as Wi-Fi or Ethernet, counts as 1.
        if (info.getType() != android.net.ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // NR gives 5, LTE and IWLAN give 4, and the listed 2G types give 2. Every other subtype
        // gives 3, including HSPA and unknown ones.
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN:
                return 4;
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
            case android.telephony.TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            default:
                return 3;
        }
    }

    public void postJson(String requestJson, ResponseCallback callback) {
        new Thread(() -> {
            PatchResponse response = send(requestJson);
            // send never throws, so the callback always runs, once, on the main thread.
            UiExecutor.post(() -> callback.onResponse(response));
        }, "network-request").start();
    }

    /**
     * Downloads the request's "url" to its "file_path", sending its "headers"; the listener is told
     * on the download's thread, or at once with ERROR_DUPLICATE when that url is downloading already.
     */
    public void downloadFile(String requestJson, DownloadListener listener) {
        PatchDownloader downloader;
        try {
            JSONObject request = new JSONObject(requestJson);
            downloader = new PatchDownloader(request.getString("url"), request.getString("file_path"));
            JSONObject headers = request.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString throws on a header with a non-string value, which fails the whole
                    // request with ERROR_IO before anything is downloaded.
                    downloader.headers.put(key, headers.getString(key));
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Bad JSON, or a missing "url" or "file_path", ends here with ERROR_IO and detail 0,
            // without touching the downloading set.
            listener.onError(PatchDownloader.ERROR_IO, 0);
            return;
        }
        // add returns false when the url is already present, and this check comes after parsing so
        // only well-formed requests are counted.
        if (!downloading.add(downloader.url)) {
            listener.onError(ERROR_DUPLICATE, 0);
            return;
        }
        downloader.download(new DownloadCallback() {
            @Override
            public void onHeaders(long contentLength, Map<String, List<String>> headers, int statusCode) {
                listener.onStart(contentLength, headers, 1);
            }

            @Override
            public void onProgress(long read, long length) {
                listener.onProgress(read, length);
            }

            @Override
            public void onComplete(PatchResponse response) {
                // The url is freed before the listener hears the result, so a listener may start
                // the same url again from inside onComplete or onError.
                downloading.remove(downloader.url);
                listener.onComplete(response);
            }

            @Override
            public void onError(int code, int detail) {
                downloading.remove(downloader.url);
                listener.onError(code, detail);
            }
        });
    }

    private static PatchResponse send(String requestJson) {
        try {
            JSONObject request = new JSONObject(requestJson);
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getString("url")).openConnection();
            // The method defaults to "get" and is upper-cased, so "post" is sent as POST.
            connection.setRequestMethod(request.optString("method", "get").toUpperCase());
            // A body is written only when "body" is a JSON object. A string or array there is
            // ignored and no body is sent.
            JSONObject body = request.optJSONObject("body");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Statuses from 400 up read the error stream, which can be null. In that case the body
            // stays empty rather than failing the request.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.transferTo(bytes);
                }
            }
            // The body is decoded as UTF-8, and the length is its byte count, not its character
            // count.
            return new PatchResponse(code, bytes.toString(StandardCharsets.UTF_8), bytes.size());
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Any failure, from bad JSON to a refused connection, gives status -1 with a null body
            // and length 0.
            return new PatchResponse(-1, null, 0);
        }
    }
}
