package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One image load: its uri and whether it skips the memory cache. The handler that takes it
 * sets its bitmap and where it came from, or the exception it failed with.
 */
public class NetworkRequest {
    public final Uri uri;
    public final boolean noCache;
    public Bitmap bitmap;
    public ImageLoader.LoadedFrom loadedFrom;
    public Exception exception;

    public NetworkRequest(Uri uri, boolean noCache) {
        this.uri = uri;
        this.noCache = noCache;
    }
}
