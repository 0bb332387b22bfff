/*
 * Builds the upload URL from the share API base, product and type, POSTs the JSON as UTF-8 on a
 * ThreadPools worker, and reports the status, trace id and body to the callback from that worker
 * thread.
 */
package unnamed;

import com.amap.sctx.core.SctxEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Uploads a JSON record of a product and type (e.g. "open_sdk_route"/"navipath") to the
 * route-sharing server's upload path, off the calling thread.
 */
public class HttpUploader {
    /** The HTTP status (-1 when nothing came back), the reply's trace id header and its body. */
    public interface ResultCallback {
        void onUploadResult(int responseCode, String traceId, String msg);
    }

    public static void post(String product, String type, JSONObject json, ResultCallback callback) {
        ThreadPools.get().pool.execute(() -> {
            // These stay -1 and null when opening, writing or reading throws before a status
            // arrives; msg then holds the exception's text.
            int code = -1;
            String traceId = null;
            String msg = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(SctxEndpoints.getShareApiBase() + "v1/upload/" + product + "/" + type).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                traceId = connection.getHeaderField("traceId");
                // Statuses of 400 and up are read from the error stream, which can be null; in
                // that case the body stays empty and msg is "".
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(body);
                    }
                }
                msg = body.toString("UTF-8");
            } catch (Exception e) {
                msg = String.valueOf(e);
            }
            // Runs once per post, whether the request succeeded or threw.
            callback.onUploadResult(code, traceId, msg);
        });
    }
}
