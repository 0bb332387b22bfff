/*
 * Shows an app-open advertisement chosen from the current ad state and tells the host when the app
 * may start. showAd reads the config for the current key and picks a display by config type. It
 * then logs a show event, caches the ad items and posts a data-return request. An invalid config
 * or an exception falls back to notifyStartApp(0). Types 1 and 2 and the fallback report through
 * startCallback, which lets onAdStart fire once per manager, while pauseAd and resumeAd act only
 * on the display kept in adDisplay.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenAdManager {

    /**
     * Set only for type 2 configs in showAd and null until then, so pauseAd and resumeAd do
     * nothing for the other ad types.
     */
    public AdDisplay adDisplay;

    public Activity activity;

    public AdCallback adCallback;

    public FrameLayout container;

    public AdLifecycleListener lifecycleListener;

    /**
     * Guards startCallback so the host's onAdStart runs at most once per manager, however many
     * displays or fallbacks report a start.
     */
    public boolean hasAppStarted = false;

    /**
     * Sends an analytics event through the located ActionLogger, passing null as its last
     * argument.
     */
    public static void reportEvent(String eventName, String label, JSONObject value) {
        ServiceLocator.get(ActionLogger.class).logEvent(eventName, label, value, null);
    }

    public final StartCallback startCallback = new StartCallback() {
        @Override
        public void onAppStart(int startType) {
            if (AppOpenAdManager.isDebugMode()) {
                String message = "AdManager startApp mHasAppStarted:" + hasAppStarted;
            }
            // The first call sets the flag before notifying; later calls, such as a display
            // finishing after the fallback already ran, are ignored.
            if (!hasAppStarted) {
                hasAppStarted = true;
                adCallback.onAdStart(startType);
            }
        }
    };

    public AppOpenAdManager(Activity activity, FrameLayout container, AdCallback adCallback, AdLifecycleListener lifecycleListener) {
        this.activity = activity;
        this.adCallback = adCallback;
        this.container = container;
        this.lifecycleListener = lifecycleListener;
    }

    public void showAd() {
        // Any exception below is rethrown in debug mode and otherwise turned into a start
        // notification, so a failure still lets the app start.
        try {
            // 获取广告键
            String adKey = AdStateManager.getCurrentKey();
            // 获取广告配置
            AdOpenConfig adConfig = AdStateManager.getOpenConfig(adKey);

            // 检查广告是否有效
            if (AdStateManager.isValid(adConfig)) {
                // 标记为正在显示广告
                AdStateManager.setShowing(true);

                // The shared flag is enabled and the ad is marked as displayed before any view is
                // built.
                FlagController.setEnabled(true);
                AdStateManager.setDisplayed(true);
                // 根据广告类型显示不同的广告视图
                switch (adConfig.type) {
                    // Type 2 is the only display stored in adDisplay, which makes it reachable by
                    // pauseAd and resumeAd; the lifecycle listener is told right away that it was
                    // shown.
                    case 2:
                        adDisplay = new AdDisplay(activity, container, adConfig, startCallback);
                        adDisplay.show();
                        lifecycleListener.onAdShown();
                        break;
                    case 1:
                        // A type 1 config with exactly one item uses the single display; zero or
                        // several items use the carousel.
                        if (adConfig.adItems.size() == 1) {
                            new AdDisplay(activity, container, adConfig, startCallback).show();
                        } else {
                            new CarouselAdDisplay(activity, container, adConfig, startCallback).show();
                        }
                        break;
                    case 3:
                        // The popup receives the host callback directly instead of startCallback,
                        // so its start notifications bypass the hasAppStarted guard.
                        new PopupAdDisplay(activity, container, adConfig, adCallback).show();
                        break;
                    default:
                        // Unknown types show nothing and let the app start at once, but they still
                        // reach the analytics and caching below.
                        notifyStartApp(0);
                }
                // Channel 1 configs report their channelId, and every other channel reports the
                // operationId; a JSON failure is reported and the event is still sent with the
                // fields added so far.
                JSONObject extraData = new JSONObject();
                try {
                    if (adConfig.channel == 1) {
                        extraData.put("channelId", adConfig.channelId);
                    } else {
                        extraData.put("operationId", adConfig.operationId);
                    }
                    extraData.put("businessType", 11);
                    extraData.put("channel", adConfig.channel);
                    extraData.put("sort", adConfig.sort);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
                // Driver builds and other builds log the same payload under different event and
                // label names.
                if (AppOpenAdManager.isDriver()) {
                    reportEvent("dri-eventopenapppage", "eventopenapppage_show", extraData);
                } else {
                    reportEvent("openapppage", "show_eventopenapppage", extraData);
                }
                if (adConfig != null && adConfig.adItems != null && adConfig.adItems.size() > 0) {
                    // When offline, items are prepared before the cache write; when online, only
                    // cacheAds runs.
                    if (!isOnline()) {
                        AdCacheWriter.prepareAds(adConfig.adItems);
                    }
                    AdCacheWriter.cacheAds(adConfig.adItems);
                    // The data-return request is sent only when the config has at least one item.
                    reportOperationReturn(adConfig.operationId);
                }
            } else {
                // 广告无效，通知启动应用
                notifyStartApp(0);
            }
        } catch (Exception e) {
            if (isDebugMode()) {
                throw new RuntimeException(e);
            }
            notifyStartApp(0);
        }

    }

    /**
     * Builds a POST description as JSON that names channel and _yy_eid as sign fields, then hands
     * it to the network requester and ignores the response. Nothing is sent when the configured
     * API host is empty, yet the URL is built from getServerHost, which prefers a stored
     * serverHost. A JSONException leaves the request partly filled, and it is still posted.
     */
    public final void reportOperationReturn(long operationId) {
        if (TextUtils.isEmpty(getBaseUrl())) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("url", getServerHost() + "/api/v1/marketing/driver/operation/dataReturn");
            request.put("method", "post");
            JSONObject signObject = new JSONObject();
            JSONArray signFields = new JSONArray();
            signFields.put("channel");
            signFields.put("_yy_eid");
            signObject.put("sign", signFields);
            request.put("aosSign", signObject);
            JSONObject dataObject = new JSONObject();
            dataObject.put("operationId", operationId);
            dataObject.put("businessType", 11);
            request.put("body", dataObject);
        } catch (JSONException e) {
            // ignore
        }
        ServiceLocator.get(NetworkRequester.class).postJson(request.toString(), response -> {});
    }

    /**
     * Goes through startCallback, so it obeys the same once-only guard as the displays.
     */
    public final void notifyStartApp(int startType) {
        startCallback.onAppStart(startType);
    }

    public void pauseAd() {
        if (adDisplay != null) {
            adDisplay.pause();
        }
    }

    public void resumeAd() {
        if (adDisplay != null) {
            adDisplay.resume();
        }
    }


    /**
     * These static accessors look up their service through ServiceLocator again on each call.
     */
    public static boolean isOnline() {
        return ServiceLocator.get(DeviceInfoService.class).isNetworkAvailable();
    }

    public static String getDeviceId() {
        String deviceId = null;
        deviceId = ServiceLocator.get(DeviceInfoService.class).getDeviceId();
        return deviceId;
    }

    /**
     * Decides whether showAd rethrows a failure instead of falling back to a start notification.
     */
    public static boolean isDebugMode() {
        return ServiceLocator.get(ConfigService.class).getConfigHolder().getConfig().isAjxDebug();
    }

    /**
     * Appends the extra data in parentheses after two spaces; for example, msg "load" with extra
     * "x" gives "load  (x)", and an empty or null extra adds nothing.
     */
    public static void logNativeDebug(String msg, String extraData) {
        StringBuilder debugMsg = new StringBuilder(msg);
        if (!TextUtils.isEmpty(extraData)) {
            debugMsg.append("  (").append(extraData).append(")");
        }
        ServiceLocator.get(ActionLogger.class).debug("paas.main", "native", debugMsg.toString());
    }

    /**
     * Boolean.parseBoolean is true only for the text "true" in any letter case, so a missing
     * (null) param counts as non-driver.
     */
    public static boolean isDriver() {
        return Boolean.parseBoolean(getConfigValue("isDriver"));
    }

    /**
     * Prefers the serverHost saved in the save_mult_cp store and falls back to the config's API
     * host.
     */
    public static String getServerHost() {
        return ServiceLocator.get(KeyValueStore.class)
                .get(PreferenceName.save_mult_cp.toString())
                .getString("serverHost", ServiceLocator.get(ConfigService.class).getConfigHolder().getConfig().getApiHost());
    }

    public static String getBaseUrl() {
        return ServiceLocator.get(ConfigService.class).getConfigHolder().getConfig().getApiHost();
    }

    public static String getConfigValue(String key) {
        return ServiceLocator.get(ConfigService.class).getConfigHolder().getConfig().getParam(key);
    }

    public static File getStorageDir() {
        return ServiceLocator.get(StorageManager.class).getDir(null);
    }

    public static Context getAppContext() {
        return ServiceLocator.get(ConfigService.class).getConfigHolder().getContext();
    }

    public static void logMessage(String message) {
        ServiceLocator.get(EventTracker.class).logEvent(message);
    }

    /**
     * Receives the start type; every fallback in showAd passes 0.
     */
    public interface StartCallback {
        void onAppStart(int startType);
    }
}
