/*
 * Fetches http(s) image uris with OkHttp and decodes the body into the request's bitmap. It
 * records either where the image came from or the exception that stopped it.
 */
package unnamed;

import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** Takes http(s) images and downloads them with the loader's OkHttp client. */
public class NetworkRequestHandler extends NetworkPolicy {
    public final Downloader downloader;
    public final CacheStats stats;
    public final RequestContext requestContext;

    public NetworkRequestHandler(Downloader downloader, CacheStats stats, RequestContext requestContext) {
        this.downloader = downloader;
        this.stats = stats;
        this.requestContext = requestContext;
    }

    @Override
    public boolean handle(NetworkRequest request) {
        String scheme = request.uri.getScheme();
        // Other schemes return false and leave the request untouched.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        // Each call carries the shared request context's tag and, when set, its headers.
        Request.Builder builder = new Request.Builder().url(request.uri.toString()).tag(requestContext.tag);
        if (requestContext.headers != null) {
            builder.headers(requestContext.headers);
        }
        // try-with-resources closes the response, and its body with it, on every path.
        try (Response response = downloader.load(builder.build())) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.uri);
            }
            request.bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (request.bitmap == null) {
                throw new IOException("Cannot decode " + request.uri);
            }
            // DISK when OkHttp's response came with a cache response, and NETWORK otherwise.
            request.loadedFrom = response.cacheResponse() != null ? ImageLoader.LoadedFrom.DISK : ImageLoader.LoadedFrom.NETWORK;
        } catch (IOException e) {
            request.exception = e;
        }
        // Once the scheme matches, the result is true even after a failure. Callers learn of a
        // failure from request.exception and a null bitmap.
        return true;
    }
}
