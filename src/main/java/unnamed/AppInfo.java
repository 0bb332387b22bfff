package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valdevia.global.AMapAppGlobal;

public class AppInfo {
    /** The installed app's facts, read on first use. */
    public static final Holder INSTANCE = new Holder();

    /** The installed package's version code: the base that patches apply to. */
    public final int baseVersion;

    public AppInfo(int baseVersion) {
        this.baseVersion = baseVersion;
    }

    public static class Holder {
        private AppInfo info;

        public synchronized AppInfo get() {
            if (info == null) {
                Application app = AMapAppGlobal.getApplication();
                try {
                    info = new AppInfo((int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode());
                } catch (PackageManager.NameNotFoundException e) {
                    info = new AppInfo(0);
                }
            }
            return info;
        }
    }

    /**
     * For example "cn.seldenor.kuailaichedriver" or "cn.seldenor.kuailaichedriver:push".
     */
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    /** The URL without the blanks around it. */
    public static String cleanUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** The URL up to its query or fragment. */
    public static String stripQuery(String url) {
        int end = url.length();
        for (char mark : new char[]{'?', '#'}) {
            int index = url.indexOf(mark);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return url.substring(0, end);
    }

    /** The host of the app's server. */
    public static String getCurrentHost() {
        return Uri.parse(ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig().getApiHost()).getHost();
    }
}
