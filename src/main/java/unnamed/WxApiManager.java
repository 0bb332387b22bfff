package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one WeChat API (registered with the app id at start). A request's callback is kept by
 * its transaction until WeChat's answer comes back to a callback screen; it gets (error code, data,
 * transaction), data being the sign-in code for a sign-in and WeChat's message otherwise.
 */
public class WxApiManager {
    private static final WxApiManager INSTANCE = new WxApiManager();

    public WxApi api;
    public final Map<String, ResultCallback2> callbacks = new HashMap<>();

    public static WxApiManager getInstance() {
        return INSTANCE;
    }

    public void registerApp(Context context, String appId) {
        api = new WxApiWrapper(context.getApplicationContext(), appId);
    }

    public boolean isWxInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Whether the installed WeChat can share to the timeline.
     */
    public boolean isApiSupported() {
        return api != null && api.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    public synchronized boolean handleReq(BaseReq req, ResultCallback2 callback) {
        if (api == null) {
            return false;
        }
        callbacks.put(req.transaction, callback);
        if (api.sendReq(req)) {
            return true;
        }
        callbacks.remove(req.transaction);
        return false;
    }

    /**
     * type is WeChat's command: ConstantsAPI.COMMAND_SENDAUTH signs in with scope data,
     * COMMAND_PAY_BY_WX pays the order in data (WeChat Pay's JSON: appid, partnerid, prepayid,
     * package, noncestr, timestamp, sign). uuid is the transaction (and the sign-in state).
     */
    public void sendRequest(String data, String uuid, int type, ResultCallback2 callback) {
        BaseReq req;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Req auth = new SendAuth.Req();
            auth.scope = data;
            auth.state = uuid;
            req = auth;
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq pay = new PayReq();
            try {
                JSONObject order = new JSONObject(data);
                pay.appId = order.getString("appid");
                pay.partnerId = order.getString("partnerid");
                pay.prepayId = order.getString("prepayid");
                pay.packageValue = order.getString("package");
                pay.nonceStr = order.getString("noncestr");
                pay.timeStamp = order.getString("timestamp");
                pay.sign = order.getString("sign");
            } catch (JSONException e) {
                callback.onResult(BaseResp.ErrCode.ERR_COMM, e.getMessage(), uuid);
                return;
            }
            req = pay;
        } else {
            callback.onResult(BaseResp.ErrCode.ERR_UNSUPPORT, "unsupported type " + type, uuid);
            return;
        }
        req.transaction = uuid;
        if (!handleReq(req, callback)) {
            callback.onResult(BaseResp.ErrCode.ERR_SENT_FAILED, "send failed", uuid);
        }
    }

    /**
     * On create, WeChat's answer is the intent that started the callback screen.
     */
    public void handleResponse(Bundle bundle, Activity activity, WxIntentListener listener) {
        handleIntent(activity.getIntent(), activity, listener);
    }

    /**
     * Hands WeChat's answer to its request's callback; the screen then closes, also when the intent
     * is not an answer from WeChat.
     */
    public void handleIntent(Intent intent, Activity activity, WxIntentListener listener) {
        if (api != null) {
            api.handleIntent(intent, new IWXAPIEventHandler() {
                @Override
                public void onReq(BaseReq req) {
                }

                @Override
                public void onResp(BaseResp resp) {
                    ResultCallback2 callback;
                    synchronized (WxApiManager.this) {
                        callback = callbacks.remove(resp.transaction);
                    }
                    if (callback != null) {
                        String data = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : resp.errStr;
                        callback.onResult(resp.errCode, data, resp.transaction);
                    }
                    listener.onCallback();
                }
            });
        }
        listener.closeActivity();
    }

    /**
     * Runs while the closing screen is not yet finishing: when it is the root of its task (WeChat
     * started it in a new one), the app's launch screen is brought up in its place.
     */
    public void finish(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (activity.isTaskRoot() && launch != null) {
            activity.startActivity(launch);
        }
    }
}
