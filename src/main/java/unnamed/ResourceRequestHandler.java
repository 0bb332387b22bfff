package unnamed;

import android.content.ContentResolver;
import android.content.Context;

/** Takes android.resource:// images and decodes them through the content resolver. */
public class ResourceRequestHandler extends ContentRequestHandler {

    public ResourceRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(NetworkRequest request) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(request.uri.getScheme()) && decode(request);
    }
}
