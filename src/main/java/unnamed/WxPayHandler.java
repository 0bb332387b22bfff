/*
 * Hands the pay callback screen's work to the shared WxApiManager: an intent goes to its WeChat
 * answer handling, and finish brings up the launch screen when the closing screen is its task's
 * root.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * WeChat Pay answers go to the pay request's callback through the app's WeChat API.
 */
@RouterService(interfaces = PayHandler.class, singleton = true)
public class WxPayHandler implements PayHandler {
    @Override
    public void finish(Activity activity) {
        WxApiManager.getInstance().finish(activity);
    }

    @Override
    public void handleIntent(Intent intent, PayIntentListener listener) {
        // WxApiManager.handleIntent never reads its activity argument, so passing null here is
        // harmless.
        WxApiManager.getInstance().handleIntent(intent, null, listener);
    }

    @Override
    public void handleNewIntent(Intent intent, Activity activity, PayIntentListener listener) {
        WxApiManager.getInstance().handleIntent(intent, activity, listener);
    }
}
