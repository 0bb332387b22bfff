package unnamed;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The hot patch's state (store "tinker_patch"): the installed patch version, the one being
 * installed and the installing flag. A patch is installed by copying it to files/patch/patch.apk.
 */
public class PatchPreferences {
    public static final String STORE = "tinker_patch";
    public static final String CURRENT_VERSION = "SP_TINKER_CURRENT_VERSION";

    public static PrefsEditor getPreferences() {
        return ServiceLocator.get(KeyValueStore.class).get(STORE);
    }

    public static String getCurrentVersion() {
        return getPreferences().getString(CURRENT_VERSION, "0");
    }

    /** Removes earlier downloads before a new check. */
    public static void reset() {
        delete(new File(AMapAppGlobal.getApplication().getCacheDir(), "patch"));
    }

    public static void installPatch(Activity activity, String path) {
        PrefsEditor prefs = getPreferences();
        File target = new File(activity.getFilesDir(), "patch/patch.apk");
        try {
            target.getParentFile().mkdirs();
            Files.copy(new File(path).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            prefs.putString(CURRENT_VERSION, prefs.getString("SP_TINKER_TEMP_VERSION", "0"));
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
        prefs.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
