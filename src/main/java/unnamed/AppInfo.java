package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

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
}
