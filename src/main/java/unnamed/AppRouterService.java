/*
 * Router-registered singleton that handles app startup and forwards its EventTracker calls to the
 * EventTrackerImpl held in delegate. Startup work runs through init, which is called from
 * onAppCreate when the stored privacy flag is already true, or from onAgreePrivacy. init starts a
 * mock location provider if the remote config holds one, sets the navigation config on the
 * delegate, initialises the cache and logs startup actions. createConfigProvider builds the same
 * mock provider on request without starting it. Component error actions become TrackEvents sent
 * through EventDispatcher.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

@RouterService(interfaces = {ConfigProviderFactory.class, EventTracker.class, Component.class}, priority = 1300, singleton = true)
public class AppRouterService extends BaseModule implements EventTracker, ConfigProviderFactory {
    // Declared as EventTracker, but initNavConfig casts it to EventTrackerImpl, so it must stay
    // that concrete type.
    public final EventTracker delegate = new EventTrackerImpl();

    @Nullable
    public static String getMockLocationConfig() {
        try {
            String nativeDepend = ServiceLocator.getService(ConfigService.class)
                    .getString("ajx_cloud_nativeDepend", "");
            if (TextUtils.isEmpty(nativeDepend)) {
                return null;
            }
            return new JSONObject(nativeDepend).optString("mockLocationConfig");
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    @NonNull
    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public MockLocationConfigProvider createConfigProvider() {
        String mockConfig = getMockLocationConfig();
        // TextUtils.isEmpty covers both the null and the empty result of getMockLocationConfig; in
        // either case no provider is built and null is returned.
        if (!TextUtils.isEmpty(mockConfig)) {
            MockLocationConfig mockLocationConfig = JsonUtil.fromJson(mockConfig, MockLocationConfig.class);
            return new MockLocationConfigProvider(mAppContext.getContext(), mockLocationConfig);
        }
        return null;
    }

    public final void initNavConfig() {
        AppNavigationConfigCreator configCreator = new AppNavigationConfigCreator(mAppContext);
        ((EventTrackerImpl) delegate).init(mAppContext.getContext(), configCreator.create());
    }

    public final void reportAppStartup() {
        // The appInit action is logged on a pool thread with failures dropped silently, while the
        // appBuildType action below is logged on the calling thread with failures reported.
        ThreadPools.get().executor().execute(() -> {
            try {
                JSONObject params = new JSONObject();
                params.put("actionCode", "111601001");
                ServiceLocator.getService(ActionLogger.class)
                        .logAction("appInit", params.toString());
            } catch (Exception ignore) {
            }
        });
        try {
            JSONObject params = new JSONObject();
            params.put("bt", 1);
            params.put("brand", Build.BRAND);
            ServiceLocator.getService(ActionLogger.class).logActionJson("appBuildType", params);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void init() {
        // Unlike createConfigProvider, the provider built here is started at once with a null
        // argument and not kept.
        String mockConfig = getMockLocationConfig();
        if (!TextUtils.isEmpty(mockConfig)) {
            MockLocationConfig mockLocationConfig = JsonUtil.fromJson(mockConfig, MockLocationConfig.class);
            MockLocationConfigProvider mockLocationProvider =
                    new MockLocationConfigProvider(mAppContext.getContext(), mockLocationConfig);
            mockLocationProvider.start(null);
        }
        initNavConfig();
        CacheManager.INSTANCE.init();
        reportAppStartup();
    }

    //实现EventTracker接口的方法
    @Override
    public void registerObserver(@NonNull EventObserver observer) {
        delegate.registerObserver(observer);
    }

    @Override
    public void logEvent(@NonNull String step) {
        delegate.logEvent(step);
    }

    @Override
    public void removeObserver(@NonNull String eventName) {
        delegate.removeObserver(eventName);
    }

    @Override
    public void dispatchEvent(@NonNull TrackEvent navigationEvent) {
        delegate.dispatchEvent(navigationEvent);
    }

    @Override
    public void onAgreePrivacy() {
        super.onAgreePrivacy();
        init();
    }

    //重写父类 BaseModule 中对应的方法
    @Override
    public void onAppCreate(AppEnvironment2 context) {
        super.onAppCreate(context);
        // Without stored consent nothing is initialised here; init then waits for onAgreePrivacy.
        boolean isAgreePrivacy = mAppContext.getConfig().getValue("isAgreePrivacy", Boolean.FALSE);
        if (isAgreePrivacy) {
            init();
        }
    }

    @Override
    public void onComponentAction(Component module, String action, Bundle bundle) {
        super.onComponentAction(module, action, bundle);
        // Only this action is handled: its trace data comes from the bundle's traceData string,
        // and the event goes to EventDispatcher rather than the delegate.
        if ("action_component_error".equals(action)) {
            TrackEvent event = new TrackEvent("componentError");
            event.setTraceData(bundle.getString("traceData"));
            EventDispatcher.INSTANCE.dispatch(event);
        }
    }
}
