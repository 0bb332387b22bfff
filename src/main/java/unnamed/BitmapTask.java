package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Loads one request on the dispatcher's pool through the first request handler that takes it.
 * Actions for the same uri that arrive while it runs join it and get the same result.
 */
public class BitmapTask implements Runnable {
    public final ImageLoader loader;
    public final Dispatcher dispatcher;
    public final NetworkRequest request;
    public ImageAction action;
    public final List<ImageAction> actions = new ArrayList<>();
    public Future<?> future;

    public BitmapTask(Dispatcher dispatcher, ImageAction action) {
        this.dispatcher = dispatcher;
        this.loader = action.loader;
        this.action = action;
        this.request = action.getRequest();
    }

    @Override
    public void run() {
        boolean taken = false;
        for (NetworkPolicy handler : loader.requestHandlers) {
            if (handler.handle(request)) {
                taken = true;
                break;
            }
        }
        if (!taken) {
            request.exception = new IllegalStateException("Unrecognized type of request: " + request.uri);
        }
        dispatcher.dispatchComplete(this);
    }

    public ImageAction getAction() {
        return action;
    }

    public List<ImageAction> getActions() {
        return actions;
    }

    public NetworkRequest getRequest() {
        return request;
    }

    public Exception getException() {
        return request.exception;
    }

    public Bitmap getBitmap() {
        return request.bitmap;
    }

    public ImageLoader.LoadedFrom getLoadedFrom() {
        return request.loadedFrom;
    }
}
