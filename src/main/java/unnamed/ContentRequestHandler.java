/*
 * Decides from the URI whether it takes a request, then decodes the whole stream into the
 * request's bitmap. The result and any failure are written into the request. Returning true means
 * the request was taken even if decoding failed, so callers must check exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/** Takes content:// images other than the media store's and decodes them through the content resolver. */
public class ContentRequestHandler extends NetworkPolicy {
    public final Context context;

    public ContentRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean handle(NetworkRequest request) {
        if (!ContentResolver.SCHEME_CONTENT.equals(request.uri.getScheme())
                || MediaStore.AUTHORITY.equals(request.uri.getAuthority())) {
            return false;
        }
        return decode(request);
    }

    public boolean decode(NetworkRequest request) {
        try (InputStream in = context.getContentResolver().openInputStream(request.uri)) {
            request.bitmap = BitmapFactory.decodeStream(in);
            if (request.bitmap == null) {
                // decodeStream returns null rather than throwing on undecodable data, so that case
                // is turned into an error as well.
                throw new IOException("Cannot decode " + request.uri);
            }
            request.loadedFrom = ImageLoader.LoadedFrom.DISK;
        } catch (IOException | RuntimeException e) {
            request.exception = e;
        }
        return true;
    }
}
