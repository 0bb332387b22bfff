/*
 * Implements BridgeApi mostly by handing each call to a helper class or to a service found through
 * ServiceLocator. The longest path is login. saveLoginToken stores the token, writes a token into
 * the component environment config, may show a guide, sets the login state and then sends
 * "onLogin" to components. loginWithToken follows that same path. logout resets order status
 * reporting, then logs out the driver service if one is registered. requestOverlayPermission only
 * registers a listener on the global map activity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

public class AppBridge implements BridgeApi {
    /**
     * The argument is stored under "login_token_key", but the config "token" entry takes
     * UserInfo.getToken(), not the argument, so the two match only if UserInfo already holds the
     * new token.
     */
    public final void saveLoginToken(String token) {
        ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString()).putString("login_token_key", token);
        UserInfo userInfo = ServiceLocator.get(UserInfo.class);
        ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().putValue("token", userInfo.getToken());
        // The guide is shown only to non-guest users whose login type is 1; other logins skip it.
        if (!AccountUtil.isGuest()) {
            if (userInfo.getLoginType() == 1) {
                ServiceLocator.get(GuideManager.class).showGuide();
            }
        }
        // The login state is set before "onLogin" is dispatched, so a component handling that
        // action sees the state as true when it reads AppSettings.
        AppSettings.getInstance().setLoginState(true);
        ServiceLocator.get(AppComponentService.class).dispatchComponentAction(null, "onLogin", null);
    }

    @Override
    public void dispatchAjxEvent(IAjxContext ajxContext, String orderJson) {
        InitOrderManager.getInstance().handleOrder(ajxContext, orderJson);
    }

    @Override
    public boolean isLoggedIn() {
        return LoginChecker.isLoggedIn();
    }

    @Override
    public void requestOverlayPermission(JsFunctionCallback callback) {
        NewMapActivity newMapActivity = AMapAppGlobal.getNewMapActivity();
        // instanceof is also false for null, so with no activity the method returns and the
        // callback is never called.
        if (!(newMapActivity instanceof NewMapActivity)) {
            return;
        }
        // Below API 23 no listener is added, so the callback is never invoked.
        if (Build.VERSION.SDK_INT >= 23) {
            // The listener passes the granted result through; with a null callback the result is
            // dropped.
            newMapActivity.addListener(granted -> {
                if (callback != null) {
                    callback.callback(granted);
                }
            });
        }
    }

    @Override
    public void loginWithToken(String token) {
        saveLoginToken(token);
    }

    @Override
    public String transformText(String text, int type) {
        return TextUtil.transform(text, type);
    }

    @Override
    public void logout() {
        // Order status is reset first, whether or not a driver service exists.
        OrderStatusReporter.reset();
        // The driver service may not be registered; in that case logout only clears the current
        // order's navigation state.
        ISCTXDriverService driverService = SCTXServiceManager.getService(ISCTXDriverService.class);
        if (driverService != null) {
            driverService.logout();
        }
    }

    @Override
    public String transformTextWithFlag(String text, int type, boolean flag) {
        return TextUtil.transformWithFlag(text, type, flag);
    }

    @Override
    public boolean checkPermissionGranted(Context context) {
        return PermissionUtils.hasRequiredPermissions(context);
    }
}
