package unnamed;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.io.File;

/**
 * The app's storage: its files directory (no name) or a folder of it, made when missing.
 */
@RouterService(interfaces = {StorageManager.class}, singleton = true)
public class StorageManager {
    public File getDir(String name) {
        File files = AMapAppGlobal.getApplication().getFilesDir();
        File dir = name == null ? files : new File(files, name);
        dir.mkdirs();
        return dir;
    }
}
