/*
 * Posts work to a Handler on the main looper. It serves both as a plain Executor and, through
 * Schedulers.from, as an RxJava scheduler whose workers post through the same handler. instance
 * and getInstance return the one shared object.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread, as an executor and as an RxJava scheduler.
 */
public class MainThreadScheduler extends Scheduler implements Executor {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadScheduler instance() {
        return INSTANCE;
    }

    public static MainThreadScheduler getInstance() {
        return INSTANCE;
    }

    public void postDelayed(Runnable task, long delay, TimeUnit unit) {
        // The delay is converted to whole milliseconds, so sub-millisecond parts are dropped. For
        // example, 1500 microseconds becomes 1 ms.
        handler.postDelayed(task, unit.toMillis(delay));
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }

    @NonNull
    @Override
    public Worker createWorker() {
        // Each call wraps this executor in a new scheduler and returns that scheduler's worker.
        return Schedulers.from(this).createWorker();
    }
}
