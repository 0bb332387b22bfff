// Stand-in for the real-person face verification SDK: start checks that init ran and a token was
// given (failing at once otherwise), then the face scan is pending until the person scanning
// finishes it (finishScan, the test's own call): passed gives code 1, failed code 2 with an error.
package com.alibaba.security.realidentity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

public class RPVerify {
    private static Context context;
    private static RPEventListener pending;

    public static void init(Context context) {
        RPVerify.context = context.getApplicationContext();
    }

    public static void start(Activity activity, String token, RPEventListener listener) {
        if (context == null) {
            listener.onFinish(new RPResult(-1, "not initialized"), new ErrorCode("-10", "init first"));
        } else if (TextUtils.isEmpty(token) || activity.isFinishing()) {
            listener.onFinish(new RPResult(-1, "verify not started"), new ErrorCode("-1", "bad token or page"));
        } else {
            pending = listener;
        }
    }

    /** The person in front of the camera ends the scan; false when no scan was waiting. */
    public static boolean finishScan(boolean passed) {
        RPEventListener listener = pending;
        pending = null;
        if (listener == null) {
            return false;
        }
        listener.onFinish(passed ? new RPResult(1, "passed") : new RPResult(2, "not passed"),
                passed ? null : new ErrorCode("2", "face not matched"));
        return true;
    }
}
