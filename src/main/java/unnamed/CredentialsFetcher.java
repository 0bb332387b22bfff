/*
 * Supplies TTS credentials, crypto helpers, a version string and a device id. Crypto, identity,
 * preference and network services are looked up through the service locator on each call rather
 * than held. fetchCredentials posts a request for credentials to a host taken from saved
 * preferences, falling back to the configured API host. The outcome is reported to TtsBridge, then
 * the response's data string, or null on any failure, goes to the callback.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsFetcher implements TtsCredentialProvider {

    /**
     * Source of the TTS key and of the taobaoId value used as the last device-id fallback.
     */
    public AppEnvironment2 config;
    /**
     * Supplies the version string through getVolume.
     */
    public final CloudConfig versionSource;

    public CredentialsFetcher(AppEnvironment2 appConfig, @NonNull CloudConfig versionSource) {
        config = appConfig;
        this.versionSource = versionSource;
    }

    @Override
    public String encrypt(String str) {
        return ServiceLocator.get(CryptoService.class).encrypt(str);
    }

    @Override
    public String getTtsKey() {
        return config.getConfig().getString("aliTtsKey");
    }

    @Override
    public void fetchCredentials(StringCallback callBack) {
        requestSts(callBack);
    }

    @Override
    public String decryptString(String str) {
        String decrypt = ServiceLocator.get(CryptoService.class).decrypt(str);
        // An empty decryption result is taken as failure, so the input comes back unchanged rather
        // than empty.
        return TextUtils.isEmpty(decrypt) ? str : decrypt;
    }

    @Override
    public String getSdkVersion() {
        String volume = versionSource.getVolume();
        // An empty or null volume is replaced by 1.4.
        return TextUtils.isEmpty(volume) ? "1.4" : volume;
    }

    @Override
    public String getDeviceId() {
        // Tries diu, then adiu, then the taobaoId config value, defaulting to an empty string.
        // Each fallback is used only when the value before it is null or empty.
        String diu = ServiceLocator.get(UserIdentity.class).getDiu();
        if (TextUtils.isEmpty(diu)) {
            diu = ServiceLocator.get(UserIdentity.class).getAdiu();
        }
        return TextUtils.isEmpty(diu) ? config.getConfig().getString("taobaoId", "") : diu;
    }

    /**
     * A JSONException while building the request is ignored, so a partly built request is still
     * posted.
     */
    public final void requestSts(StringCallback callBack) {
        //构造请求地址
        String url = getServerHost() + "/api/v1/opsx/system/getCredentials";

        // Describes the request for NetworkRequester as JSON: the target url, the method, and an
        // aosSign.sign list naming _yy_eid and channel.
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("url", url);
            requestJson.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            sign.put("_yy_eid");
            sign.put("channel");
            aosSign.put("sign", sign);
            requestJson.put("aosSign", aosSign);
        } catch (JSONException ignore) {
        }

        // The callback runs exactly once per response. It gets the data string only for status 200
        // with a non-empty body and JSON code 1, and null in every other case, including
        // unparseable JSON.
        ServiceLocator.get(NetworkRequester.class).postJson(requestJson.toString(), response -> {
            if (response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                try {
                    JSONObject result = new JSONObject(response.getBody());
                    int code = result.optInt("code");
                    String message = result.optString("msg");
                    // Reporting comes before the code check, so responses with any code, failed
                    // ones included, are reported.
                    TtsBridge.getInstance().reportAction("requestSTS", code, message);
                    if (code != 1) {
                        callBack.onResult(null);
                    } else {
                        callBack.onResult(result.optString("data"));
                    }
                } catch (JSONException ignore) {
                    callBack.onResult(null);
                }
            } else {
                // A non-200 status or an empty body reports the status code and the raw body
                // instead of a parsed code and message.
                TtsBridge.getInstance().reportAction("requestSTS", response.getStatusCode(), response.getBody());
                callBack.onResult(null);
            }
        });
    }

    public final String getServerHost() {
        // The host is the serverHost entry of the save_mult_cp preferences, with the configured
        // API host used when that entry is absent.
        PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get(PreferenceName.save_mult_cp.toString());
        return prefs.getString("serverHost",
                ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().getApiHost());
    }
}
