/*
 * Starts RPVerify face verification sessions and maps their results into a FaceVerifyResult for
 * the caller's callback. Both public entry points reject a null activity or token with a code 0
 * result and an error report, then initialize the SDK through initSdk. startVerify goes straight
 * to startVerifyNative with the caller's callback. startVerifyWithCameraCheck first makes sure
 * camera permission is held, requesting it if needed, then logs a start event and wraps the
 * callback in reportVerifyResult. startVerifyNative does nothing until sdkInited is true, so
 * initSdk must run first.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RouterService(
        interfaces = {
                FaceVerifyApi.class,
                Component.class
        },
        priority = 3300,
        singleton = true
)
public class FaceVerifyService extends BaseModule implements FaceVerifyApi {

    // Written once by initSdk and never cleared. While it is false, startVerifyNative returns
    // without invoking the callback.
    public volatile boolean sdkInited = false;

    @Override
    public void startVerify(final Activity activity,
            final String verifyToken,
            final FaceVerifyCallback callback) {
        // Both entry points run this check but report different codes, -1 here and -2 in the
        // camera-checking variant, so reports tell them apart.
        if (activity == null || verifyToken == null) {
            if (callback != null) {
                FaceVerifyResult result = new FaceVerifyResult();
                result.setCode(0);
                callback.onResult(result);
            }
            ComponentErrorReporter
                    .reportError("face", "face-aliyun",
                            "token is null", "-1");
            return;
        }

        // Unlike the camera-checking path, no start event is logged and the caller's callback is
        // passed unwrapped, so results here are neither logged nor reported.
        initSdk(activity);

        startVerifyNative(activity, verifyToken, callback);
    }

    @Override
    public void startVerifyWithCameraCheck(Activity activity,
            String verifyToken,
            FaceVerifyCallback callback) {
        if (activity == null || verifyToken == null) {
            if (callback != null) {
                FaceVerifyResult result = new FaceVerifyResult();
                result.setCode(0);
                callback.onResult(result);
            }
            ComponentErrorReporter
                    .reportError("face", "face-aliyun",
                            "token is null", "-2");
            return;
        }

        // The SDK is initialized before the permission check, so it is ready when an asynchronous
        // grant continues into startVerifyWithLog.
        initSdk(activity);

        if (!ServiceLocator.get(PermissionManager.class).hasPermission(Manifest.permission.CAMERA)) {
            // The flow resumes in onPermissionResult. This call returns without a result until the
            // user answers.
            requestCameraPermission(activity, verifyToken, callback);
            return;
        }

        Map<String, String> args = new ArrayMap<>();
        args.put("verifyToken", verifyToken);
        args.put("action", "RPSDK.start");
        ServiceLocator.get(AnalyticsService.class).logEvent("rpsdk", args);

        // This direct path logs the start and wraps the callback, so results are also logged and
        // non-success codes are reported.
        startVerifyNative(activity, verifyToken,
                result -> reportVerifyResult(callback, verifyToken, result));
    }

    // A denial shows the permission manager's denied message, returns code 2 and reports the
    // missing permission. A grant continues along the same logging path as the direct branch.
    private void onPermissionResult(Activity activity,
            String verifyToken,
            final FaceVerifyCallback callback,
            PermissionResult result) {
        if (!result.isGranted()) {
            String message = ServiceLocator.get(PermissionManager.class).getDeniedMessage(result.getPermission());
            ServiceLocator.get(ToastService.class).show(message);
            if (callback != null) {
                FaceVerifyResult faceVerifyResult = new FaceVerifyResult();
                faceVerifyResult.setCode(2);
                callback.onResult(faceVerifyResult);
            }
            ComponentErrorReporter
                    .reportError("face", "face-aliyun",
                            "no permission", "-1");
            return;
        }
        startVerifyWithLog(activity, verifyToken, callback);
    }

    // The caller is notified first, then analytics run. Any code other than the string "1",
    // including null, counts as a failure and is reported; reportFaceCode skips "1" by the same
    // test.
    private void reportVerifyResult(FaceVerifyCallback callback,
            String verifyToken,
            FaceVerifyResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
        reportCallback(verifyToken, result);
        reportFaceCode(verifyToken, result);
        if (!"1".equals(result.getCode())) {
            ComponentErrorReporter
                    .reportError("face", "face-aliyun", result.getMessage(),
                            result.getCode());
        }
    }

    // The result entry joins status and detail with one space between them.
    public final void reportCallback(String verifyToken, FaceVerifyResult result) {
        AnalyticsService analyticsService = ServiceLocator.get(AnalyticsService.class);
        Map<String, String> args = new ArrayMap<>();
        args.put("verifyToken", verifyToken);
        args.put("action", "RPSDK.callback");
        args.put("result", result.getStatus() + " " + result.getDetail());
        args.put("code", result.getCode());
        args.put("message", result.getMessage());
        analyticsService.logEvent("rpsdk", args);
    }

    public final void requestCameraPermission(Activity activity,
            String verifyToken,
            FaceVerifyCallback callback) {
        ServiceLocator.get(PermissionManager.class).requestPermission(
                Manifest.permission.CAMERA,
                result -> onPermissionResult(activity, verifyToken, callback,
                        result)

        );
    }

    // A null context leaves sdkInited false, so a later call can still initialize.
    public final void initSdk(Context context) {
        if (sdkInited) {
            return;
        }

        if (context == null) {
            return;
        }

        RPVerify.init(context);
        sdkInited = true;
    }

    public final void reportFaceCode(String verifyToken, @NonNull FaceVerifyResult result) {
        String code = result.getCode();

        if ("1".equals(code)) {
            return;
        }

        // A JSONException goes to ErrorReporter, and the event is not logged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", verifyToken);
            jsonObject.put("code", code);
            jsonObject.put("msg", result.getMessage());

            ServiceLocator.get(AnalyticsService.class).logJsonEvent("rpFaceCode", jsonObject, null);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public final void startVerifyNative(Activity activity,
            String verifyToken,
            FaceVerifyCallback callback) {
        if (!sdkInited) {
            return;
        }

        // A null auditResult leaves code and message unset. The SDK error fields are copied
        // separately, so one result can carry both an audit code and an error code.
        RPVerify.start(activity, verifyToken, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                FaceVerifyResult result = new FaceVerifyResult();
                if (auditResult != null) {
                    result.setCode(auditResult.code);
                    result.setMessage(auditResult.message);
                }

                if (errorCode != null) {
                    result.setErrorCode(errorCode.code);
                    result.setErrorMessage(errorCode.msg);
                }

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    // Logs the start event with the token, then runs verification with the callback wrapped, so
    // the outcome is logged and failures are reported.
    public final void startVerifyWithLog(Activity activity,
            String verifyToken,
            FaceVerifyCallback callback) {
        Map<String, String> args = new ArrayMap<>();
        args.put("verifyToken", verifyToken);
        args.put("action", "RPSDK.start");
        ServiceLocator.get(AnalyticsService.class).logEvent("rpsdk", args);
        startVerifyNative(activity, verifyToken,
                result -> reportVerifyResult(callback, verifyToken, result));
    }

}
