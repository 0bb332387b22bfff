/*
 * Builds the request address on the caller's thread, then runs each fetch on one shared background
 * thread, so fetches run one at a time in call order. A 200 reply is read whole and parsed as a
 * JSON object. Any other status, connection error or parse error leaves the result null. The
 * callback is called on the background thread either way.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Fetches a cloud-config section ("url?section=...") in the background and hands the reply
 * object to the callback, or null when the fetch or the parse fails.
 */
public class CloudConfigClient {
    /**
     * There is a single thread, so fetches queue up and a slow fetch delays the ones after it.
     */
    private static final ExecutorService FETCHER = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onResult(Result result);
    }

    public static class Result {
        public final JSONObject data;

        Result(JSONObject data) {
            this.data = data;
        }
    }

    public static void fetchConfig(Context context, String url, String section, Callback callback) {
        // Existing query parameters are kept and the section is encoded; for example, a url
        // already holding v=1 ends with v=1&section=map.
        String address = Uri.parse(url).buildUpon().appendQueryParameter("section", section).build().toString();
        FETCHER.execute(() -> {
            Result result = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(address).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        // The reply is decoded as UTF-8. A body that is not a JSON object throws
                        // JSONException, which is swallowed and leaves the result null.
                        result = new Result(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
                    }
                } else {
                    // For a non-200 status the error stream is closed without being read.
                    InputStream err = connection.getErrorStream();
                    if (err != null) {
                        err.close();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (connection != null) {
                    // Runs in finally so the connection is released even when reading or parsing
                    // throws.
                    connection.disconnect();
                }
            }
            // Sits outside the try, so the callback runs once per fetch, with null after any
            // failure.
            callback.onResult(result);
        });
    }

    /**
     * "true"/"1" and "false"/"0" (any case); anything else gives the default.
     */
    public static boolean parseBooleanOrDefault(String text, boolean defaultValue) {
        // text must not be null, because trim would throw. Example: " TRUE " gives true, while
        // "yes" gives the default.
        String value = text.trim().toLowerCase();
        if (value.equals("true") || value.equals("1")) {
            return true;
        }
        if (value.equals("false") || value.equals("0")) {
            return false;
        }
        return defaultValue;
    }
}
