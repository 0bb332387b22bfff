package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

/** Takes content://media images and decodes them through the content resolver. */
public class MediaStoreRequestHandler extends ContentRequestHandler {

    public MediaStoreRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(NetworkRequest request) {
        // Evaluation stops early, so decode runs only for media store uris; any other uri returns
        // false without being touched.
        return ContentResolver.SCHEME_CONTENT.equals(request.uri.getScheme())
                && MediaStore.AUTHORITY.equals(request.uri.getAuthority())
                && decode(request);
    }
}
