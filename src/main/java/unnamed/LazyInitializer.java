/*
 * Runs the subclass's doInit until it succeeds once across threads, using double-checked locking
 * on the volatile initialized flag. When InitTracer is enabled it logs the time taken.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 初始化逻辑只执行一次（线程安全），开启追踪时记录耗时。
 */
public abstract class LazyInitializer {
    public final String name;
    public volatile boolean initialized = false;

    public LazyInitializer(String name) {
        this.name = name;
    }

    public abstract void doInit();

    public final void ensureInitialized() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    boolean traceEnabled = InitTracer.isEnabled();
                    long startTime = 0;
                    if (traceEnabled) {
                        startTime = SystemClock.uptimeMillis();
                    }
                    try {
                        doInit();
                        // Set only after doInit returns, so a throwing doInit is logged and
                        // retried on the next call.
                        initialized = true;
                    } catch (Throwable throwable) {
                        InitTracer.logError(throwable);
                    }
                    // The cost is logged even when doInit threw.
                    if (traceEnabled) {
                        InitTracer.log("%s init cost %s ms", name, SystemClock.uptimeMillis() - startTime);
                    }
                }
            }
        }
    }

    public void start() {
        ensureInitialized();
    }
}
