package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image that a script page names ("path://..." in the script bundle, kept in the app's
 * assets); null when there is none.
 */
public class BitmapLoader {
    public static Bitmap load(IAjxContext context, String path) {
        String name = path.startsWith("path://") ? path.substring("path://".length()) : path;
        try (InputStream in = AMapAppGlobal.getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ErrorReporter.log("BitmapLoader", context.getJsPath() + " has no image " + path);
            return null;
        }
    }
}
