/*
 * complete and error write to the view only if it has not been collected yet; cancel only sets a
 * flag that other code reads through isCancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * One request to show an image in a view. The view is held weakly; when it is collected its
 * Reference reaches the loader's queue carrying this action. The memory-cache key (data) is null
 * when the request skips the memory cache.
 */
public class ImageAction {

    public interface Callback {
        void onComplete();
    }

    public static class Reference extends WeakReference<Object> {
        /**
         * Holds the action strongly, so the action stays reachable from the queued reference after
         * the view itself is gone.
         */
        public final ImageAction target;

        public Reference(ImageAction action, Object view, ReferenceQueue<Object> queue) {
            super(view, queue);
            this.target = action;
        }
    }

    public final ImageLoader loader;
    public final String data;
    public final Callback callback;
    public final NetworkRequest request;
    public final Reference reference;
    public final int errorResId;
    /**
     * Volatile, so a cancel made on one thread is seen by a loader thread that checks isCancelled.
     */
    public volatile boolean cancelled;

    public ImageAction(ImageLoader loader, ImageView view, NetworkRequest request, int errorResId, Callback callback) {
        this.loader = loader;
        this.request = request;
        this.errorResId = errorResId;
        this.callback = callback;
        this.data = request.noCache ? null : request.uri.toString();
        this.reference = new Reference(this, view, loader.referenceQueue);
    }

    public Object getKey() {
        // Null once the view has been collected.
        return reference.get();
    }

    public String getData() {
        return data;
    }

    public NetworkRequest getRequest() {
        return request;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isSkipMemoryCache() {
        return request.noCache;
    }

    public void complete(Bitmap result, ImageLoader.LoadedFrom from) {
        // The source passed in from does not change how the bitmap is shown; if the view has been
        // collected, nothing happens.
        ImageView view = (ImageView) reference.get();
        if (view != null) {
            view.setImageBitmap(result);
        }
    }

    public void error() {
        ImageView view = (ImageView) reference.get();
        // An errorResId of 0 means there is no error image, so the view keeps whatever it was
        // showing.
        if (view != null && errorResId != 0) {
            view.setImageResource(errorResId);
        }
    }
}
