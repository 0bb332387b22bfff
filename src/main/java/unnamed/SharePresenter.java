/*
 * Handles DingTalk's reply in the share callback screen. onCreate registers lifecycle callbacks on
 * the activity that forward its resume and destroy to the given ShareLifecycleListener. It then
 * passes the launching intent to the DingTalk share API with this presenter as handler. onResp
 * hands the result code and message to ListenerRegistry and then clears it. onLifecycleResume
 * finishes the screen, and onLifecycleDestroy removes the registered callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * The DingTalk share callback screen's presenter: DingTalk's answer goes to the share listeners
 * (ListenerRegistry); the screen, told of its own resume and destroy through its lifecycle
 * listener, closes once resumed.
 */
public class SharePresenter implements IDDAPIEventHandler {
    public final String appId;
    /**
     * Kept so onLifecycleDestroy can unregister the same object that onCreate registered; null
     * until onCreate runs.
     */
    public Application.ActivityLifecycleCallbacks callbacks;

    public SharePresenter(String appId) {
        this.appId = appId;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity, ShareLifecycleListener listener) {
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                listener.onLifecycleResume(a);
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                listener.onLifecycleDestroy(a);
            }
        };
        // Registered on the activity itself, so only this screen's resume and destroy reach the
        // listener.
        activity.registerActivityLifecycleCallbacks(callbacks);
        // handleIntent reads DingTalk's reply from the intent that started the screen and calls
        // onReq or onResp on this presenter.
        DDShareApiFactory.createDDShareApi(activity, appId, false).handleIntent(activity.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.dispatch(resp.mErrCode, resp.mErrStr);
        // Clearing right after dispatch means each registered listener hears at most one share
        // result.
        registry.clear();
    }

    public void onLifecycleResume(Activity activity) {
        // Finishing on resume keeps the screen open only until it reaches the front.
        activity.finish();
    }

    public void onLifecycleDestroy(Activity activity) {
        // Removes the callbacks registered in onCreate, so the listener is not held after the
        // screen is gone.
        activity.unregisterActivityLifecycleCallbacks(callbacks);
    }

    /**
     * As WxApiManager.finish: a screen that is the root of its task brings up the app's launch screen.
     */
    public void finish(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The launch screen opens only when this screen is its task's root; with no launch intent
        // for the package, nothing is started.
        if (activity.isTaskRoot() && launch != null) {
            activity.startActivity(launch);
        }
    }
}
