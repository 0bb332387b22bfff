/*
 * Relays app lifecycle and state events to the SecurityManager and AppHelper singletons, and is
 * registered with the router as a single shared service for both the listener and component
 * interfaces. Each override that exists in the base class calls it first and then forwards;
 * account, order-state and search values pass through unchanged.
 */
package unnamed;

import android.os.Bundle;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {AppStateListener.class, Component.class}, priority = 2600, singleton = true)
public class AppComponent extends BaseModule implements AppStateListener {

    @Override
    public void onComponentAction(Component component, String action, Bundle bundle) {
        super.onComponentAction(component, action, bundle);
        // Calling equals on the literal means a null action is ignored rather than throwing; only
        // "onLogin" triggers extra work.
        if ("onLogin".equals(action)) {
            SecurityManager.getInstance().onForegroundInit();
        }
    }

    @Override
    public void onAccountChanged(String value) {
        SecurityManager.getInstance().setAudioRecordSequenceInfo(value);
    }

    @Override
    public void onStatusChanged(String orderId, int state) {
        SecurityManager.getInstance().onAjxOrderStateChange(orderId, state);
    }

    @Override
    public void onSearchChanged(String value) {
        SecurityManager.getInstance().setAsrDisable(value);
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // SecurityManager gets its chance to initialise before AppHelper is told about the
        // foreground.
        SecurityManager.getInstance().onAppForegroundTryInit();
        AppHelper.onForeground();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
        AppHelper.onBackground();
    }

    @Override
    public void onMainViewCreate(MainView mainView) {
        super.onMainViewCreate(mainView);
        // Initialization only runs once the user has accepted the privacy policy
        if (mAppContext.getConfig().getValue("isAgreePrivacy", Boolean.FALSE)) {
            AppHelper.init(mAppContext);
        }
    }
}
