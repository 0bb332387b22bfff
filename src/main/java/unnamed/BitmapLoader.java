package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures that pages name as "path://<file>": files of the app's script bundle (its assets).
 */
public class BitmapLoader {
    /** Null when the bundle has no such picture. */
    public static Bitmap load(IAjxContext context, String path) {
        try (InputStream in = AMapAppGlobal.getApplication().getAssets().open(path.substring("path://".length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
