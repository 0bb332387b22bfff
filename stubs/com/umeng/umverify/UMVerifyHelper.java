// Stand-in for the carrier one-key login SDK (Umeng verify): the environment is usable when the
// auth info is set and the device's SIM is ready with mobile data on; the login token and the
// masked number come from the SIM's own line number (Android's TelephonyManager), failing
// without it. Answers come as JSON text with "code" and "msg".
package com.umeng.umverify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.umverify.listener.UMOnLoginPhoneListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMLoginPhoneInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * This stub answers from local state, where the real SDK asks the carrier's gateway: the
 * environment check looks only at the auth info, the SIM state and mobile data, and the token and
 * the masked number (first three and last four digits) come from the SIM's stored line number, so
 * a SIM without one fails; the timeouts are ignored.
 */
public class UMVerifyHelper {
    private static UMVerifyHelper instance;
    private Context context;
    private final String verifyId = UUID.randomUUID().toString();
    private String authInfo;

    private UMVerifyHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMVerifyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UMVerifyHelper(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        authInfo = info;
    }

    public String getVerifyId(Context context) {
        return verifyId;
    }

    public void checkEnvAvailable(int type, UMTokenResultListener listener) {
        String error = envError();
        if (error != null) {
            listener.onTokenFailed(answer("-1", error, null));
        } else {
            listener.onTokenSuccess(answer("0", "env available", null));
        }
    }

    public void getLoginToken(int timeout, UMTokenResultListener listener) {
        String error = envError();
        String number = lineNumber();
        if (error == null && number == null) {
            error = "no line number";
        }
        if (error != null) {
            listener.onTokenFailed(answer("-2", error, null));
        } else {
            String token = UUID.nameUUIDFromBytes((authInfo + ":" + number + ":" + UUID.randomUUID()).getBytes()).toString();
            listener.onTokenSuccess(answer("0", "token", token));
        }
    }

    public void getLoginMaskPhone(int timeout, UMOnLoginPhoneListener listener) {
        String error = envError();
        String number = lineNumber();
        if (error == null && (number == null || number.length() < 7)) {
            error = "no line number";
        }
        if (error != null) {
            listener.onGetFailed(answer("-3", error, null));
            return;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        listener.onGetLoginPhone(new UMLoginPhoneInfo(
                number.substring(0, 3) + "****" + number.substring(number.length() - 4), telephony.getSimOperatorName()));
    }

    private String envError() {
        if (TextUtils.isEmpty(authInfo)) {
            return "auth info not set";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "sim not ready";
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity == null ? null : connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile == null || !mobile.isConnected()) {
            return "mobile data off";
        }
        return null;
    }

    @SuppressWarnings("MissingPermission")
    private String lineNumber() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = telephony.getLine1Number();
        return TextUtils.isEmpty(number) ? null : number.replace("+86", "");
    }

    private static String answer(String code, String msg, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            return (token == null ? json : json.put("token", token)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
