package unnamed;

import android.app.Application;

public class AppInfo {
    /**
     * For example "cn.seldenor.kuailaichedriver" or "cn.seldenor.kuailaichedriver:push".
     */
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
