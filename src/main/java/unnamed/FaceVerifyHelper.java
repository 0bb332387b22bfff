/*
 * Wraps the face-verification SDK: init stores the app's parameters and initializes the SDK,
 * startFaceVerify launches verification on an Activity, and both SDK callbacks are turned into
 * VerifyResult objects for the app's own listeners. The input Bundle is built from verifyParams,
 * so init must set that field before either init path runs. The SDK is released after a login
 * failure and after every verification finish, but not after login success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import org.json.JSONObject;

public final class FaceVerifyHelper {
    public AppInfoProvider verifyParams;

    public FaceVerifyHelper() {
    }

    public void init(Context context, AppInfoProvider verifyParams, FaceLoginListener cloudFaceLoginListener) {
        // Null context or parameters leave the helper untouched, and the login listener is never
        // called.
        if (context == null || verifyParams == null) {
            return;
        }

        this.verifyParams = verifyParams;

        // isDebug true selects initAdvSdk, otherwise initSdk; both pass the same bundle and
        // listener.
        if (verifyParams.isDebug()) {
            initAdvSdk(context, cloudFaceLoginListener);
        } else {
            initSdk(context, cloudFaceLoginListener);
        }
    }

    public void startFaceVerify(Activity activity, FaceVerifyListener cloudFaceVerifyListener) {
        // A null or finishing Activity ends the call without notifying the listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, createResultListener(cloudFaceVerifyListener));
    }

    public void release() {
        WbCloudFaceVerifySdk.getInstance().release();
    }

    public final void initSdk(Context context, FaceLoginListener cloudFaceLoginListener) {
        WbCloudFaceVerifySdk.getInstance().initSdk(context, buildInputBundle(), createLoginListener(cloudFaceLoginListener));
    }

    public final void initAdvSdk(Context context, FaceLoginListener cloudFaceLoginListener) {
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(context, buildInputBundle(), createLoginListener(cloudFaceLoginListener));
    }

    public final Bundle buildInputBundle() {
        // init never reaches here with null parameters, so a null bundle arises only from calling
        // initSdk or initAdvSdk directly first.
        if (verifyParams == null) {
            return null;
        }
        // Nine values in the order the InputData constructor takes them, with the verification
        // mode fixed to GRADE.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                verifyParams.getAppName(),
                verifyParams.getPackageName(),
                verifyParams.getKey(),
                verifyParams.getVersion(),
                verifyParams.getSdkVersion(),
                verifyParams.getUserId(),
                verifyParams.getAppId(),
                FaceVerifyStatus.Mode.GRADE,
                verifyParams.getChannel()
        );
        Bundle data = new Bundle();
        data.putSerializable("inputData", inputData);
        // Stored as a boxed Boolean through putSerializable, unlike playVoice, which uses
        // putBoolean.
        data.putSerializable("videoUpload", isVideoReportEnabled());
        data.putBoolean("playVoice", true);
        return data;
    }

    public final WbCloudFaceVerifyLoginListener createLoginListener(FaceLoginListener cloudFaceLoginListener) {
        return new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                if (cloudFaceLoginListener == null) {
                    return;
                }
                cloudFaceLoginListener.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {

                if (cloudFaceLoginListener == null) {
                    // 清理
                    release();
                    return;
                }

                // Without an error the listener still gets a VerifyResult, with nothing set on it.
                VerifyResult verifyResult = new VerifyResult();

                if (error != null) {
                    // The order number field is filled with the package name from verifyParams.
                    verifyResult.setOrderNo(verifyParams.getPackageName());
                    verifyResult.setCode(error.getCode());
                    verifyResult.setReason(error.getReason());
                    verifyResult.setDomain(error.getDomain());
                    verifyResult.setDesc(error.getDesc());
                }

                cloudFaceLoginListener.onLoginFailed(verifyResult);

                // Released only after the app listener returns, so the listener runs before
                // release.
                release();
            }
        };
    }

    public final WbCloudFaceVerifyResultListener createResultListener(FaceVerifyListener cloudFaceVerifyListener) {
        return new WbCloudFaceVerifyResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult result) {
                if (cloudFaceVerifyListener == null) {
                    // 清理
                    release();
                    return;
                }

                VerifyResult verifyResult = new VerifyResult();

                // A null result yields a VerifyResult with nothing set on it.
                if (result != null) {
                    verifyResult.setSuccess(result.isSuccess());
                    WbFaceError error = result.getError();
                    if (error != null) {
                        verifyResult.setOrderNo(verifyParams.getPackageName());
                        verifyResult.setCode(error.getCode());
                        verifyResult.setReason(error.getReason());
                        verifyResult.setDomain(error.getDomain());
                        verifyResult.setDesc(error.getDesc());
                    }
                }

                cloudFaceVerifyListener.onVerifyFinished(verifyResult);

                // Every finish ends in release, whether or not verification succeeded.
                release();
            }
        };
    }

    public boolean isVideoReportEnabled() {
        if (verifyParams == null) {
            return false;
        }
        try {
            String buildType = verifyParams.getBuildType();
            // getBuildType is parsed as a JSON object: {"tx_video_report":true} gives true, a
            // missing key gives false, and any parse failure falls through to false.
            JSONObject jsonObject = new JSONObject(buildType);
            return jsonObject.optBoolean("tx_video_report", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
