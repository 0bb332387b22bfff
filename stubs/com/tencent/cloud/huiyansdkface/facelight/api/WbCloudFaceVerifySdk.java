// Stand-in for the cloud face-liveness SDK: init logs in when every field of the InputData in the
// bundle is given (else the login fails naming the empty field); a verification needs a login and
// then waits for the person scanning to finish it (finishScan, the test's own call); release ends
// the login.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Login here is only a local check that every InputData field and the mode are set, answered at
 * once with the context ignored, where the real SDK logs in over the network; a verification never
 * opens the SDK's camera screen but waits until finishScan, which the real SDK does not have,
 * reports the outcome.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData loggedIn;
    private WbCloudFaceVerifyResultListener pending;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        String empty = input == null ? "inputData" : input.emptyField();
        if (empty != null) {
            listener.onLoginFailed(new WbFaceError("params", "-1", empty + " is empty", "check the input"));
            return;
        }
        loggedIn = input;
        listener.onLoginSuccess();
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        initSdk(context, data, listener);
    }

    public void startWbFaceVerifySdk(Activity activity, WbCloudFaceVerifyResultListener listener) {
        if (loggedIn == null) {
            listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError("sdk", "-2", "not logged in", "init first")));
            return;
        }
        pending = listener;
    }

    /** The person in front of the camera ends the scan; false when no scan was waiting. */
    public boolean finishScan(boolean passed) {
        WbCloudFaceVerifyResultListener listener = pending;
        pending = null;
        if (listener == null) {
            return false;
        }
        listener.onFinish(new WbFaceVerifyResult(passed, passed ? null
                : new WbFaceError("verify", "2", "face not matched", "order " + loggedIn.orderNo)));
        return true;
    }

    public void release() {
        loggedIn = null;
        pending = null;
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String licence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }

        String emptyField() {
            String[] names = {"faceId", "orderNo", "appId", "version", "nonce", "userId", "sign", "licence"};
            String[] values = {faceId, orderNo, appId, version, nonce, userId, sign, licence};
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.isEmpty(values[i])) {
                    return names[i];
                }
            }
            return mode == null ? "mode" : null;
        }
    }
}
