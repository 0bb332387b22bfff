/*
 * Answers the IM SDK's request for an auth token by fetching one from the server. OnCallback
 * builds a POST to the login endpoint carrying the listener's deviceId and appKey plus the user's
 * uid, then sends it through NetworkRequester. A 200 response whose JSON code is 1 becomes an
 * AIMAuthToken passed to OnSuccess. The other paths call OnFailure with -5, and each path logs an
 * IM analytics event first.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMUserId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImTokenCallback extends AIMAuthTokenCallback {
    /**
     * Source of the deviceId and appKey sent in the request body.
     */
    public final ImLoginListener listener;

    public ImTokenCallback(ImLoginListener loginListener) {
        this.listener = loginListener;
    }

    @Override
    public void OnCallback(AIMUserId id, AIMAuthTokenGotCallback tokenCallback) {
        JSONObject requestJson = new JSONObject();
        // A JSONException while building the request is ignored, so a partly built request is
        // still posted.
        try {
            //构造请求地址
            requestJson.put("url", ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().getApiHost() + "/api/v1/driver/im/login/dingtalk");
            requestJson.put("method", "post");
            //构造请求体
            JSONObject body = new JSONObject();
            body.put("deviceId", listener.deviceId);
            body.put("appKey", listener.appKey);
            // appUid comes from the user id the SDK passes in.
            body.put("appUid", id.uid);
            //设置请求签名
            JSONObject aosSign = new JSONObject();
            // The aosSign.sign list names _yy_eid, _yy_ts, channel, appUid and appKey; the last
            // two match keys in the body.
            JSONArray sign = new JSONArray();
            sign.put("_yy_eid");
            sign.put("_yy_ts");
            sign.put("channel");
            sign.put("appUid");
            sign.put("appKey");
            aosSign.put("sign", sign);
            requestJson.put("aosSign", aosSign);
            requestJson.put("body", body);
        } catch (JSONException ignore) {
        }
        NetworkRequester requestService = ServiceLocator.get(NetworkRequester.class);
        String request = requestJson.toString();

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onResponse(@NonNull PatchResponse patchResponse) {
                try {
                    //处理响应
                    if (patchResponse.getStatusCode() == 200) {
                        try {
                            // Parsing runs inside the inner try. Malformed JSON, a missing data
                            // object, or a missing accessToken or refreshToken ends in OnFailure
                            // carrying the exception message.
                            JSONObject result = new JSONObject(patchResponse.getBody());
                            // A missing code defaults to 0 and so counts as failure.
                            int code = result.optInt("code", 0);
                            if (code == 1) {
                                //成功
                                {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("action", "IMTokenCallback.success");
                                    map.put("msg", "code:" + code);
                                    // The success event is logged before the tokens are read. A
                                    // later parse error therefore logs a failure event as well.
                                    ServiceLocator.get(AnalyticsService.class).trackEvent("IM", map);
                                }
                                JSONObject data = result.optJSONObject("data");
                                String accessToken = data.getString("accessToken");
                                String refreshToken = data.getString("refreshToken");
                                AIMAuthToken token = new AIMAuthToken(accessToken, refreshToken);
                                tokenCallback.OnSuccess(token);
                            } else {
                                //失败
                                {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("action", "IMTokenCallback.failed");
                                    map.put("msg", result.toString());
                                    ServiceLocator.get(AnalyticsService.class).trackEvent("IM", map);
                                }
                                // The error text prefers the message field and falls back to
                                // "server error!"; the analytics event logs the whole JSON.
                                String msg = result.optString("message", "server error!");
                                tokenCallback.OnFailure(-5, "fetch token http error:" + msg);
                            }

                        } catch (Exception e) {
                            {
                                Map<String, String> map = new HashMap<>();
                                map.put("action", "IMTokenCallback.failed");
                                map.put("msg", e.getMessage());
                                ServiceLocator.get(AnalyticsService.class).trackEvent("IM", map);
                            }
                            tokenCallback.OnFailure(-5, "fetch token http error:" + e.getLocalizedMessage());
                        }
                    } else {
                        {
                            Map<String, String> map = new HashMap<>();
                            map.put("action", "IMTokenCallback.failed");
                            map.put("msg", "httpStatusCode:" + patchResponse.getStatusCode());
                            ServiceLocator.get(AnalyticsService.class).trackEvent("IM", map);
                        }
                        // For a non-200 status, the event records the status code while OnFailure
                        // carries the raw body.
                        tokenCallback.OnFailure(-5, "fetch token http error:" + patchResponse.getBody());
                    }
                } catch (Throwable e) {
                    // Anything thrown by analytics or by the token callbacks is caught here, so no
                    // exception escapes this handler into the network layer.
                    ErrorReporter.report(e);
                }
            }
        };

        requestService.postJson(request, responseCallback);
    }
}
