package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Device and launch facts for the app's screens and requests: whether the default splash is up,
 * the network, the device id and the time.
 */
@RouterService(interfaces = {DeviceInfoService.class, UserIdentity.class}, singleton = true)
public class DeviceInfoService implements UserIdentity {
    public boolean splashShown;

    /** Shows or hides the default splash; true when that changed it. */
    public synchronized boolean showSplash(boolean show) {
        boolean changed = splashShown != show;
        splashShown = show;
        return changed;
    }

    /**
     * Opens a launch page of its own in place of the home page; true when it did. The app has
     * none, so the home page opens.
     */
    public boolean handleLaunch(ActivityContainer container) {
        return false;
    }

    public synchronized void release() {
        splashShown = false;
    }

    public boolean isNetworkAvailable() {
        return !"none".equals(NetworkUtils.getNetworkType());
    }

    public String getDeviceId() {
        return AppInfo2.getUtdid();
    }

    /** Both ids are the device id (as SCTXConfig.getAdiu gives it). */
    public String getDiu() {
        return getDeviceId();
    }

    public String getAdiu() {
        return getDeviceId();
    }

    /** The device clock corrected by the server's offset (learnt by the route-sharing time query). */
    public long getServerTime(boolean refresh) {
        return com.amap.sctx.utils.TimeSyncUtil.correctTime(System.currentTimeMillis());
    }
}
