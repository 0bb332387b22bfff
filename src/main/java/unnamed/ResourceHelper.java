package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * The app's resources.
 */
public class ResourceHelper {
    public static String getString(int resId) {
        return AMapAppGlobal.getApplication().getString(resId);
    }
}
