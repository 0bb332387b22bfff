/*
 * Loads bitmaps for targets through a memory cache and a background dispatcher, and delivers
 * results on the main thread. getInstance lazily builds one shared instance with the Builder. The
 * Builder fills unset parts with defaults and wires the cache, stats, downloader and executor into
 * a Dispatcher that posts to the shared mainHandler. Each request is keyed by its target: a cache
 * hit is delivered at once, while a miss cancels any older request for that target and is
 * submitted. Finished tasks return through the handler, which hands each one to the loader stored
 * in it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ImageLoader {

    public static Downloader defaultDownloader;

    /**
     * Shared by every loader: the dispatcher and CleanupThread post here, and each task or action
     * carries its own loader, so a message reaches the right instance. Message 14 carries one
     * BitmapTask, 8 a list of them, 13 a list of actions to process, and 3 the target of a
     * collected reference; any other code raises an AssertionError.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 14: {
                    BitmapTask task = (BitmapTask) msg.obj;
                    task.loader.complete(task);
                    break;
                }
                case 13:
                    @SuppressWarnings("unchecked") List<ImageAction> actions = (List<ImageAction>) msg.obj;
                    for (int i = 0, n = actions.size(); i < n; i++) {
                        ImageAction action = actions.get(i);
                        action.loader.processRequest(action);
                    }
                    break;
                case 8: {
                    @SuppressWarnings("unchecked") List<BitmapTask> batch = (List<BitmapTask>) msg.obj;
                    int n = batch.size();
                    for (int i = 0; i < n; i++) {
                        BitmapTask task = batch.get(i);
                        task.loader.complete(task);
                    }
                    break;
                }
                case 3: {
                    ImageAction action = (ImageAction) msg.obj;
                    if (action.getRequest().noCache){
                        action.callback.onComplete();
                        throw null;
                    }else {
                        // Cancels whatever request is still registered under the collected
                        // action's key.
                        cancelRequest(action.loader, action.getKey());
                    }
                    break;
                }
                default:
                    throw new AssertionError("Unknown handler message received: " + msg.what);
            }
        }
    };

    /**
     * Volatile so that a thread passing the unsynchronised check in getInstance sees a fully built
     * loader.
     */
    public static volatile ImageLoader instance = null;


    /**
     * 获取ImageLoader单例实例
     * <p>
     * 如果实例不存在，则创建一个新的ImageLoader.Builder对象，
     * 并设置监听器为默认监听器defaultDownloader，
     * 然后构建并将结果赋值给instance变量。
     * <p>
     * 线程安全，通过双重检查锁定实现。
     *
     * @param context 应用上下文，用于创建ImageLoader.Builder对象
     * @return ImageLoader单例实例
     */
    public static ImageLoader getInstance(Context context) {
        // 如果实例不存在，则创建一个新的ImageLoader实例
        if (instance == null) {
            // 使用双重检查锁定，确保多线程环境下只有一个实例被创建
            synchronized (ImageLoader.class) {
                // defaultDownloader is read only here, so assigning it after the first getInstance
                // call does not affect the instance.
                if (instance == null) {
                    // 创建ImageLoader.Builder对象
                    ImageLoader.Builder builder = new ImageLoader.Builder(context);
                    // 设置监听器为默认监听器defaultDownloader
                    builder.setDownloader(defaultDownloader);
                    // 构建并将结果赋值给instance变量
                    instance = builder.build();
                }
            }
        }
        // 返回ImageLoader单例实例
        return instance;
    }


    /** Cancels any existing request for the given target. */
    public static void cancelRequest(ImageLoader imageLoader, Object target) {
      // Static entry used by the main handler; like cancelExistingRequest, it must run on the main
      // thread.
      imageLoader.cancelExistingRequest(target);
    }



    /** Indicates where the image was loaded from. */
    public enum LoadedFrom {
        MEMORY(Color.GREEN),
        DISK(Color.BLUE),
        NETWORK(Color.RED);

        LoadedFrom(int debugColor) {
        }
    }


    /**
     * Fields left null are filled with defaults in build.
     */
    public static class Builder {
        public final Context context;
        /**
         * Defaults to DefaultExecutor in build, and getService reads it back through the
         * dispatcher.
         */
        public ExecutorService service;
        public Downloader downloader;
        public BitmapCache cache;


        public Provider provider;
        public ErrorListener errorListener;
        public RequestTransformer requestTransformer;
        public List<NetworkPolicy> requestHandlers;
        public Bitmap.Config bitmapConfig;

        public OkHttpClient client;

        public boolean indicatorsEnabled;
        public boolean loggingEnabled;

        /** Create the {@link ImageLoader} instance. */
        public ImageLoader build() {
            Context context = this.context;
            // The default client uses 15-second connect, write and read timeouts.
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
            }
            // getInstance passes defaultDownloader, which may be null; in that case a
            // DefaultDownloader is created here.
            if (downloader == null) {
                downloader = new DefaultDownloader();
            }
            // The client is also set on a downloader passed through setDownloader, replacing
            // whatever client it had. This is why the client must exist before this line.
            this.downloader.setClient(client);

            // Without a transformer the context gets null in that slot; the second slot is always
            // null here.
            RequestContext requestContext = new RequestContext(context, null, requestTransformer == null ? null : requestTransformer.transformRequest());

            // The cache, executor and provider defaults are created only when unset, so values
            // already on the builder win.
            if (cache == null) {
                cache = new BitmapCache(context);
            }
            if (service == null) {
                service = new DefaultExecutor();
            }
            if (provider == null) {
                provider = Provider.defaultInstance;
            }

            // The same stats object goes to both the dispatcher and the loader, and
            // getBitmapFromCache records hits and misses on it.
            CacheStats stats = new CacheStats(cache);

            // Every dispatcher shares the static mainHandler, so results from any loader are
            // handled on the main looper.
            Dispatcher dispatcher = new Dispatcher(context, service, mainHandler, downloader, cache, stats);

            return new ImageLoader(context, dispatcher, cache, errorListener, provider, requestHandlers, stats,
                    bitmapConfig, requestContext, loggingEnabled, indicatorsEnabled);
        }

        /**
         * Keeps only the application context, so a passed Activity is not retained; a null context
         * is rejected.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context.getApplicationContext();
        }

        /**
         * Specify the listener for download interaction behavior.
         */
        public Builder setDownloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }
    }

    /** Callback when images loads fail. */
    public interface ErrorListener {
        /** Invoked whenever a request failed to complete. */
        void onImageLoadFailed(ImageLoader loader, Uri uri, Exception exception);
    }

    /** Polls the reference queue and posts collected action references to the handler. */
    public static class CleanupThread extends Thread {
        public final ReferenceQueue<Object> referenceQueue;
        public final Handler handler;

        public CleanupThread(ReferenceQueue<Object> referenceQueue, Handler handler) {
            this.referenceQueue = referenceQueue;
            this.handler = handler;
            // As a daemon thread it does not keep the process alive on its own.
            setDaemon(true);
            setName("ImageLoader-refQueue");
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                try {
                    // Waits at most one second per pass; a null result means the wait timed out,
                    // and the unused message is recycled.
                    ImageAction.Reference reference = (ImageAction.Reference) referenceQueue.remove(1000L);
                    Message message = handler.obtainMessage();
                    if (reference != null) {
                        // Message 3 carries the action that the collected reference pointed to, so
                        // the main handler can cancel it.
                        message.what = 3;
                        message.obj = reference.target;
                        handler.sendMessage(message);
                    } else {
                        message.recycle();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop; any other exception is rethrown on the main
                    // thread through the handler, and this thread stops.
                    break;
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            throw new RuntimeException(e);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Checks the memory cache only when the action's data passes validation, so invalid data goes
     * straight to enqueueAction. A hit is delivered as MEMORY, and a miss is queued for the
     * dispatcher.
     */
    public void processRequest(ImageAction action) {
        Bitmap loadedImage = RequestValidator.validate(action.data)
                ? getBitmapFromCache(action.getData())
                : null;

        if (loadedImage != null) {
            deliverAction(loadedImage, LoadedFrom.MEMORY, action);
            if (indicatorsEnabled) {
                action.callback.onComplete();
                throw null;
            }
        } else {
            enqueueAction(action);
            if (indicatorsEnabled) {
                action.callback.onComplete();
                throw null;
            }
        }
    }

    public BitmapCache getCache() {
        return cache;
    }

    /**
     * Returns the executor that the Builder handed to the dispatcher, which is DefaultExecutor
     * unless one was set.
     */
    public ExecutorService getService(){
        return dispatcher.service;
    }

    public final Dispatcher dispatcher;
    public final BitmapCache cache;
    /**
     * Weak keys let a target be garbage-collected while its request is pending, and at most one
     * action is kept per target.
     */
    public final Map<Object, ImageAction> actionsByTarget;
    /**
     * Also weakly keyed; an entry here is cancelled together with the view's action in
     * cancelExistingRequest.
     */
    public final Map<ImageView, DeferredRequest> deferredRequestsByView;
    public final List<NetworkPolicy> requestHandlers;
    public final ErrorListener listener;
    public final RequestContext requestContext;
    public final CleanupThread cleanupThread;
    public final CacheStats stats;
    public volatile boolean indicatorsEnabled;
    /**
     * Polled by cleanupThread, which the constructor starts, one thread per loader.
     */
    public final ReferenceQueue<Object> referenceQueue;

    public ImageLoader(Context context, Dispatcher dispatcher, BitmapCache cache, ErrorListener listener,
                Provider provider, List<NetworkPolicy> requestHandlers, CacheStats stats, Bitmap.Config defaultBitmapConfig,
                RequestContext requestContext, boolean loggingEnabled, boolean indicatorsEnabled) {
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.listener = listener;

        // Sizes the list for the built-in handlers plus the custom ones; for example, 2 custom
        // handlers give a capacity of 7. The capacity is only an initial size, so a wrong count
        // merely causes a resize.
        int builtInHandlers = 5; // Adjust this as internal handlers are added or removed.
        int extraCount = (requestHandlers != null ? requestHandlers.size() : 0);

        List<NetworkPolicy> allRequestHandlers = new ArrayList<>(builtInHandlers + extraCount);
        // The order is fixed: the resource handler first, then custom handlers, then asset,
        // content and media store, with the network handler last.
        allRequestHandlers.add(new ResourceRequestHandler(context));
        if (requestHandlers != null) {
            allRequestHandlers.addAll(requestHandlers);
        }
        allRequestHandlers.add(new AssetRequestHandler(context));
        allRequestHandlers.add(new ContentRequestHandler(context));
        allRequestHandlers.add(new MediaStoreRequestHandler(context));
        allRequestHandlers.add(new NetworkRequestHandler(dispatcher.downloader, stats, requestContext));
        // Wrapped as unmodifiable so the handler order cannot change after construction.
        this.requestHandlers = Collections.unmodifiableList(allRequestHandlers);

        this.stats = stats;
        this.actionsByTarget = new WeakHashMap<>();
        this.deferredRequestsByView = new WeakHashMap<>();
        this.indicatorsEnabled = indicatorsEnabled;
        this.referenceQueue = new ReferenceQueue<>();
        this.cleanupThread = new CleanupThread(referenceQueue, mainHandler);
        // Each constructed loader starts its own cleanup thread.
        this.cleanupThread.start();
        this.requestContext = requestContext;
    }

    /**Cancel any existing request. */
    public final void cancelExistingRequest(Object target) {
        // Must run on the main thread, because the weak maps are plain WeakHashMaps without
        // synchronisation.
        ThreadChecker.assertMainThread();

        // The registered action is marked cancelled before the dispatcher drops it, so
        // deliverAction ignores any result that arrives later.
        ImageAction action = actionsByTarget.remove(target);
        if (action != null) {
            action.cancel();
            dispatcher.cancelAction(action);
        }
        // Only ImageView targets can have a deferred request; other targets skip this lookup.
        if (target instanceof ImageView) {
            ImageView targetImageView = (ImageView) target;
            DeferredRequest deferredRequest = deferredRequestsByView.remove(targetImageView);
            if (deferredRequest != null) {
                deferredRequest.cancel();
            }
        }
    }

    /** Tests to see if the request bitmap is in the cache, returning it if it is. */
    public Bitmap getBitmapFromCache(String key) {
        // Every lookup is counted on stats as either a hit or a miss.
        Bitmap cached = cache.get(key);
        if (cached != null) {
            stats.cacheHit();
        } else {
            stats.cacheMiss();
        }
        return cached;
    }

    public void enqueueAction(ImageAction action) {
        Object target = action.getKey();
        // A new action for a target first cancels the action registered before it, while
        // re-enqueueing the same action just resubmits it. An action with a null key is submitted
        // without being tracked.
        if (target != null && actionsByTarget.get(target) != action) {
            cancelExistingRequest(target);
            actionsByTarget.put(target, action);
        }
        submit(action);
    }

    public void submit(ImageAction action) {
        dispatcher.dispatchSubmit(action);
    }


    /** Complete the specified hunter and dispatches the resulting bitmap to the target. */
    public void complete(BitmapTask task) {
        // A task may carry one action plus a list of joined actions for the same request, and each
        // of them gets the same bitmap.
        ImageAction single = task.getAction();
        List<ImageAction> actions = task.getActions();

        boolean hasMultiple = actions != null && !actions.isEmpty();
        boolean shouldDeliver = single != null || hasMultiple;

        // A task with no actions left has nothing to deliver, and the error listener is skipped
        // too.
        if (!shouldDeliver) {
            return;
        }

        Uri uri = task.getRequest().uri;
        Exception exception = task.getException();
        Bitmap result = task.getBitmap();
        LoadedFrom from = task.getLoadedFrom();

        if (single != null) {
            deliverAction(result, from, single);
        }
        if (hasMultiple) {
            for (int i = 0, n = actions.size(); i < n; i++) {
                ImageAction join = actions.get(i);
                deliverAction(result, from, join);
            }
        }

        // The listener hears of a failure only after every action was given the result, and only
        // when the task recorded an exception.
        if (listener != null && exception != null) {
            listener.onImageLoadFailed(this, uri, exception);
        }
    }

    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    public final void deliverAction(Bitmap result, LoadedFrom from, ImageAction action) {
        // A cancelled action gets nothing, neither a result nor an error.
        if (action.isCancelled()) {
            return;
        }
        // The target's entry is cleared only for actions that do not skip the memory cache.
        if (!action.isSkipMemoryCache()) {
            actionsByTarget.remove(action.getKey());
        }
        if (result != null) {
            // A bitmap without a source is treated as a programming error.
            if (from == null) {
                throw new AssertionError("LoadedFrom cannot be null.");
            }
            action.complete(result, from);
            if (indicatorsEnabled) {
                action.callback.onComplete();
                throw null;
            }
        } else {
            // A null result, from a failed or empty load, goes to the action's error path.
            action.error();
            if (indicatorsEnabled) {
                action.callback.onComplete();
                throw null;
            }
        }
    }


    public interface Provider {

        /**
         * An empty implementation that build uses when no provider was given.
         */
        Provider defaultInstance = new Provider(){};

    }


}
