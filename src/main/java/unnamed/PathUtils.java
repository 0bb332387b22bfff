package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Paths in the app's storage: a relative path lies in the app's external files directory (its
 * folder on the SD card), or its files directory when there is none; an absolute path stays.
 */
public class PathUtils {
    public static String resolvePath(Context context, String path) {
        if (path.startsWith(File.separator)) {
            return path;
        }
        File root = context.getExternalFilesDir(null);
        return new File(root != null ? root : context.getFilesDir(), path).getAbsolutePath();
    }
}
