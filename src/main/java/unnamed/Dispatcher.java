/*
 * Merges image loads that share a uri string. The first action for a uri creates a BitmapTask and
 * submits it to the executor, and later actions join that task's action list. The map entry is
 * removed when the task completes or when its last action is cancelled. The tasks map is guarded
 * by its own lock; caching and posting happen outside it. The main handler receives the task as
 * message 14.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Runs actions as BitmapTasks on the pool, one task per uri at a time, caches each loaded bitmap
 * (unless its request skips the memory cache) and posts the finished task to the main handler.
 */
public class Dispatcher {
    public final Context context;
    public final ExecutorService service;
    public final Handler mainHandler;
    public final Downloader downloader;
    public final BitmapCache cache;
    public final CacheStats stats;
    public final Map<String, BitmapTask> tasks = new HashMap<>();

    public Dispatcher(Context context, ExecutorService service, Handler mainHandler, Downloader downloader,
                      BitmapCache cache, CacheStats stats) {
        this.context = context;
        this.service = service;
        this.mainHandler = mainHandler;
        this.downloader = downloader;
        this.cache = cache;
        this.stats = stats;
    }

    public void dispatchSubmit(ImageAction action) {
        String key = action.getRequest().uri.toString();
        synchronized (tasks) {
            BitmapTask task = tasks.get(key);
            // A task already running for the same uri takes on the action, so one load serves
            // every action waiting for that uri.
            if (task != null) {
                task.actions.add(action);
                return;
            }
            task = new BitmapTask(this, action);
            tasks.put(key, task);
            task.future = service.submit(task);
        }
    }

    public void cancelAction(ImageAction action) {
        String key = action.getRequest().uri.toString();
        synchronized (tasks) {
            BitmapTask task = tasks.get(key);
            if (task == null) {
                return;
            }
            // The task's primary action is set to null rather than removed. The task ends only
            // when both the primary action and the list are empty.
            if (task.action == action) {
                task.action = null;
            } else {
                task.actions.remove(action);
            }
            if (task.action == null && task.actions.isEmpty()) {
                tasks.remove(key);
                // cancel(false) does not interrupt a task that has already started running.
                task.future.cancel(false);
            }
        }
    }

    public void dispatchComplete(BitmapTask task) {
        synchronized (tasks) {
            // The entry is removed only if the map still holds this task, so a newer task for the
            // same uri is kept.
            tasks.remove(task.request.uri.toString(), task);
        }
        if (task.getBitmap() != null && !task.request.noCache) {
            cache.put(task.request.uri.toString(), task.getBitmap());
        }
        mainHandler.sendMessage(mainHandler.obtainMessage(14, task));
    }
}
