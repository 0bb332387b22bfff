/*
 * Implements the Wx API wrapper by forwarding each call unchanged to the WxApiManager singleton
 * and returning its results as they are. It keeps no state of its own, so every instance behaves
 * the same.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WxApiDelegate implements WxApiWrapper2 {
    @Override
    public void finish(Activity activity) {
        WxApiManager.getInstance().finish(activity);
    }

    @Override
    public boolean handleReq(BaseReq baseReq, ResultCallback2 callback) {
        return WxApiManager.getInstance().handleReq(baseReq, callback);
    }

    @Override
    public void handleResponse(Bundle bundle, Activity activity, WxIntentListener wxIntentListener) {
        WxApiManager.getInstance().handleResponse(bundle, activity, wxIntentListener);
    }

    @Override
    public boolean isWxInstalled() {
        return WxApiManager.getInstance().isWxInstalled();
    }

    @Override
    public boolean isApiSupported() {
        return WxApiManager.getInstance().isApiSupported();
    }

    /**
     * sendRequest and registerApp are extra public methods beyond the interface overrides,
     * forwarded the same way with all arguments passed through.
     */
    public void sendRequest(String data, String uuid, int type, ResultCallback2 callback) {
        WxApiManager.getInstance().sendRequest(data, uuid, type, callback);
    }

    public void registerApp(Context context, String appId) {
        WxApiManager.getInstance().registerApp(context, appId);
    }

    @Override
    public void handleIntent(Intent intent, Activity activity, WxIntentListener wxIntentListener) {
        WxApiManager.getInstance().handleIntent(intent, activity, wxIntentListener);
    }
}
