package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread, as an executor and as an RxJava scheduler.
 */
public class MainThreadScheduler extends Scheduler implements Executor {
    private static final MainThreadScheduler INSTANCE = new MainThreadScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainThreadScheduler instance() {
        return INSTANCE;
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        handler.post(runnable);
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return Schedulers.from(this).createWorker();
    }
}
