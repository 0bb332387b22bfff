package unnamed;

import android.content.Context;

import okhttp3.Headers;

/** What network image requests share: the app context, a tag for their calls and extra headers. */
public class RequestContext {
    public final Context context;
    public final Object tag;
    public final Headers headers;

    public RequestContext(Context context, Object tag, Headers headers) {
        this.context = context;
        this.tag = tag;
        this.headers = headers;
    }
}
