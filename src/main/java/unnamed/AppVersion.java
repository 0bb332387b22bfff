package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * The app's version, as the build params give it.
 */
public class AppVersion {
    public static final String versionName =
            ApplicationEnvironment.loadConfig(AMapAppGlobal.getApplication()).getParam("versionName");
}
