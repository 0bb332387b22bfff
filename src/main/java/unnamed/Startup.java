package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task run at app start by TaskDispatcher.
 */
public interface Startup<T> {
    /**
     * Does the task's work and returns its result.
     */
    T getTaskName(Context context);

    /**
     * Runs on the task's executor instead of the thread that starts the dispatcher.
     */
    boolean isBackgroundTask();

    /**
     * TaskDispatcher.await waits for it.
     */
    boolean isWaitOnMainThread();

    boolean isMainThreadOnly();

    List<String> getProcessNames();

    List<Class<? extends Startup<?>>> dependencies();

    int getDependencyCount();

    void addDispatcher(StartupDispatcher dispatcher);

    /**
     * One dependency is done.
     */
    void markDone();

    /**
     * Waits until every dependency is done.
     */
    void awaitLatch();

    void onDispatched(Startup<?> startup, T result);

    Executor getExecutor();
}
