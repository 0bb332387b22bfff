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

/**
 * Sends a request described as JSON ("url", "method", "body", "aosSign") on its own thread: the
 * body goes as JSON. The answer (status -1 when the server cannot be reached) comes back through
 * the callback on the main thread.
 */
@RouterService(interfaces = {NetworkRequester.class}, singleton = true)
public class NetworkRequester {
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
        if (info.getType() != android.net.ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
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
            UiExecutor.post(() -> callback.onResponse(response));
        }, "network-request").start();
    }

    private static PatchResponse send(String requestJson) {
        try {
            JSONObject request = new JSONObject(requestJson);
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getString("url")).openConnection();
            connection.setRequestMethod(request.optString("method", "get").toUpperCase());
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
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.transferTo(bytes);
                }
            }
            return new PatchResponse(code, bytes.toString(StandardCharsets.UTF_8), bytes.size());
        } catch (Exception e) {
            ErrorReporter.report(e);
            return new PatchResponse(-1, null, 0);
        }
    }
}
