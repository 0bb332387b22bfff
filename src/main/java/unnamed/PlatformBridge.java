package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * The app hosted in the platform (package type 1): at exit its script service is stopped.
 */
public class PlatformBridge {
    public static void release() {
        Ajx.getInstance().stopService(AjxPaths.SERVICE_PATH);
    }
}
