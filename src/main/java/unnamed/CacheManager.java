package unnamed;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The app's disk cache: a directory under the application's cache dir, made once privacy
 * consent is known.
 */
public class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();
    public File dir;

    public synchronized void init() {
        if (dir == null) {
            dir = new File(AMapAppGlobal.getApplication().getCacheDir(), "app_cache");
            dir.mkdirs();
        }
    }
}
