package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The speech engine's workspace: its data (asset folder "tts") copied into the app's files.
 */
public class AuthHelper {
    public static File getWorkspace(Context context) {
        return new File(context.getFilesDir(), "tts");
    }

    /** False when the data can't be read or written. */
    public static boolean copyAssetsData(Context context) {
        try {
            AssetManager assets = context.getAssets();
            File workspace = getWorkspace(context);
            workspace.mkdirs();
            for (String name : assets.list("tts")) {
                try (InputStream in = assets.open("tts/" + name);
                     OutputStream out = new FileOutputStream(new File(workspace, name))) {
                    in.transferTo(out);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e("AuthHelper", "copyAssetsData: " + e);
            return false;
        }
    }
}
