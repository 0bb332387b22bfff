package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialsFetcher implements TtsCredentialProvider {

    public AppEnvironment2 config;
    public final CloudConfig versionSource;

    public CredentialsFetcher(AppEnvironment2 appConfig, @NonNull CloudConfig stdV) {
        config = appConfig;
        versionSource = stdV;
    }

    @Override
    public String encrypt(String str) {
        return ((CryptoService) ServiceLocator.get(CryptoService.class)).encrypt(str);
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
        String decrypt = ((CryptoService) ServiceLocator.get(CryptoService.class)).decrypt(str);
        return TextUtils.isEmpty(decrypt) ? str : decrypt;
    }

    @Override
    public String getSdkVersion() {
        String volume = versionSource.getVolume();
        return TextUtils.isEmpty(volume) ? "1.4" : volume;
    }

    @Override
    public String getDeviceId() {
        String diu = ((UserIdentity) ServiceLocator.get(UserIdentity.class)).getDiu();
        if (TextUtils.isEmpty(diu)) {
            diu = ((UserIdentity) ServiceLocator.get(UserIdentity.class)).getAdiu();
        }
        return TextUtils.isEmpty(diu) ? config.getConfig().getString("taobaoId", "") : diu;
    }

    public final void requestSts(StringCallback callBack) {
        //构造请求地址
        String url = getServerHost() + "/api/v1/opsx/system/getCredentials";

        JSONObject jSONObject = new JSONObject();

        try {
            jSONObject.put("url", url);
            jSONObject.put("method", "post");
            JSONObject aosSign = new JSONObject();
            JSONArray sign = new JSONArray();
            sign.put("_yy_eid");
            sign.put("channel");
            aosSign.put("sign", sign);
            jSONObject.put("aosSign", aosSign);
        } catch (JSONException ignore) {
        }

        NetworkRequester networkRequester = ServiceLocator.get(NetworkRequester.class);

        networkRequester.postJson(jSONObject.toString(), response -> {
            if (response.getStatusCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                try {
                    JSONObject jSONObject1 = new JSONObject(response.getBody());
                    int code = jSONObject1.optInt("code");
                    String message = jSONObject1.optString("msg");
                    TtsBridge.getInstance().reportAction("requestSTS", code, message);
                    if (code != 1) {
                        callBack.onResult(null);
                    } else {
                        callBack.onResult(jSONObject1.optString("data"));
                    }
                } catch (JSONException ignore) {
                    callBack.onResult(null);
                }
            } else {
                TtsBridge.getInstance().reportAction("requestSTS", response.getStatusCode(), response.getBody());
                callBack.onResult(null);
            }
        });
    }

    public final String getServerHost() {
        KeyValueStore keyValueDb = ServiceLocator.get(KeyValueStore.class);
        PrefsEditor load = keyValueDb.get(PreferenceName.save_mult_cp.toString());
        return load.getString("serverHost",
                ((ComponentManagerService) ServiceLocator.get(ComponentManagerService.class)).getAppEnvironment().getConfig().getApiHost());
    }
}
