package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The WeChat requests and answers of the app: send a request with its result callback, take
 * WeChat's answer in a callback screen (on create and on a new intent) and close that screen.
 */
public interface WxApiWrapper2 {
    void finish(Activity activity);

    boolean handleReq(BaseReq baseReq, ResultCallback2 callback);

    void handleResponse(Bundle bundle, Activity activity, WxIntentListener wxIntentListener);

    boolean isWxInstalled();

    boolean isApiSupported();

    void handleIntent(Intent intent, Activity activity, WxIntentListener wxIntentListener);
}
