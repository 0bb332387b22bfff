/*
 * Holds app and device facts as static methods that other code calls on demand. The label, start
 * time and process name are computed on first use and cached in public static fields, and reset
 * zeroes the two timestamps so the next getStartTime reloads. Identity, environment and version
 * values are read again on every call through ServiceLocator, UTDevice or DeviceUtils. setChannel
 * normalises the channel that getChannel later returns.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.ut.device.UTDevice;

@SuppressLint("NewApi")
public class AppInfo2 {

    public static long startTime = 0;
    public static long lastTime;
    public static String channel;
    public static String processName;
    public static String appLabel;

    public static String getAppId() {
        return "APP_ID_PLACEHOLDER";
    }

    public static String getAppLabel() {
        if (TextUtils.isEmpty(appLabel)) {
            appLabel = AppUtils.getAppLabel(AMapAppGlobal.getApplication());
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = "app";
            }
        }

        // A cached value of "null" in any letter case is returned as "app" but stays cached, so
        // this check runs on every call.
        return "null".equalsIgnoreCase(appLabel) ? "app" : appLabel;
    }

    public static String getVersionName() {
        return AppVersion.versionName;
    }

    public static String getBizVersionCode() {
        return ServiceLocator.get(KeyValueStore.class)
                .get(PreferenceName.SharedPreferences.toString())
                .getString("bizVersionCode", "");
    }

    public synchronized static void reset() {
        startTime = 0;
        lastTime = 0;
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(AMapAppGlobal.getApplication());
    }

    public static String getEid() {
        return ServiceLocator.get(ComponentManagerService.class)
                .getAppEnvironment().getConfig().getParam("eid");
    }

    public static String getSdkVersion() {
        // If getParam returns null, string concatenation yields "ANDHnull".
        return "ANDH" + ServiceLocator.get(ComponentManagerService.class)
                .getAppEnvironment().getConfig().getParam("sdkVersion");
    }

    public static String getDeviceId() {
        return ServiceLocator.get(UserIdentity.class).getDiu();
    }

    public static String getAdvertisingId() {
        return ServiceLocator.get(UserIdentity.class).getAdiu();
    }

    public static long getStartTime() {
        // Zero means "not loaded", so if DeviceUtils returns 0 the lookup runs again on the next
        // call.
        if (startTime == 0) {
            startTime = DeviceUtils.getStartTime();
        }
        return startTime;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static String getProcessName() {
        if (TextUtils.isEmpty(processName)) {
            processName = computeProcessName();
        }
        // If the computed name is also empty, "00" is cached and no further computation is tried.
        if (TextUtils.isEmpty(processName)) {
            processName = "00";
        }
        return processName;
    }

    public static String getDeviceInfo() {
        return DeviceUtils.getDeviceInfo(AMapAppGlobal.getApplication()).toString();
    }

    public static String computeProcessName() {
        String processName = AppInfo.getCurrentProcessName();
        // Keeps the text before the last space, then the part after the last dot: "a.b.c:push 12"
        // becomes "a.b.c:push" and then "c:push". A name that starts with a dot is left whole,
        // since indexOf must be above 0.
        int i = processName.lastIndexOf(' ');
        if (i != -1) {
            processName = processName.substring(0, i);
        }
        if (processName.indexOf(".") > 0) {
            processName = processName.substring(processName.lastIndexOf(".") + 1);
        }
        return processName;
    }
    public static void setChannel(String mChannel) {
        try {
            // Null and "amap" both clear the channel; other values are stored percent-encoded, and
            // on failure the error is reported and the old channel stays.
            if (mChannel == null || "amap".equals(mChannel)) {
                channel = null;
            } else {
                channel = Uri.encode(mChannel, "UTF-8");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public static String getChannel() {
        return channel;
    }
}
