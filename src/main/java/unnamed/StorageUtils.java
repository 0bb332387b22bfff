package unnamed;

import android.app.Application;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The app's folders on storage.
 */
public class StorageUtils {
    /** The folder photos are saved in: "photo" in the app's external files, else its files. */
    public static String getPhotoDir() {
        Application app = AMapAppGlobal.getApplication();
        File dir = app.getExternalFilesDir("photo");
        if (dir == null) {
            dir = new File(app.getFilesDir(), "photo");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
