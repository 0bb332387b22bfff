/*
 * Adapts an IWXAPI instance from the opensdk library to the WxApi interface; each overridden
 * method passes its arguments straight to that instance and returns its result unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiWrapper implements WxApi {

    public final IWXAPI api;

    public WxApiWrapper(Context context, String appId) {
        this.api = WXAPIFactory.createWXAPI(context, appId);
        // Registration happens inside the constructor, so each wrapper is registered under the
        // same appId before any forwarding method can run.
        this.api.registerApp(appId);
    }

    @Override
    public int getWXAppSupportAPI() {
        return api.getWXAppSupportAPI();
    }

    @Override
    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        api.handleIntent(intent, eventHandler);
    }

    @Override
    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
        return api.sendReq(req);
    }
}
