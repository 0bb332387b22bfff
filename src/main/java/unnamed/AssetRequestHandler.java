/*
 * Serves image requests whose uri is a file uri with a path under /android_asset/. The rest of the
 * path is opened from the app's assets and decoded, and the bitmap or the failure is recorded on
 * the request itself.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Takes file:///android_asset/ images and decodes them from the app's assets. */
public class AssetRequestHandler extends NetworkPolicy {
    public static final String PREFIX = "/android_asset/";
    public final Context context;

    public AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handle(NetworkRequest request) {
        String path = request.uri.getPath();
        if (!ContentResolver.SCHEME_FILE.equals(request.uri.getScheme()) || path == null || !path.startsWith(PREFIX)) {
            return false;
        }
        try (InputStream in = context.getAssets().open(path.substring(PREFIX.length()))) {
            request.bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it can't decode, so that case becomes an
            // IOException and is recorded like a missing asset.
            if (request.bitmap == null) {
                throw new IOException("Cannot decode " + request.uri);
            }
            request.loadedFrom = ImageLoader.LoadedFrom.DISK;
        } catch (IOException e) {
            request.exception = e;
        }
        // True even after a failure: the request was taken, and the caller reads the exception
        // from it.
        return true;
    }
}
