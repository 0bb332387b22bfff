/*
 * Wraps a ThreadPoolExecutor built from a ThreadPoolConfig's core and maximum sizes, keep-alive
 * seconds and work queue. The private constructor makes create the only way to build a pool.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool made from a ThreadPoolConfig; its threads are named "<name>-<n>".
 */
public class ManagedThreadPool {
    private final ThreadPoolExecutor executor;

    private ManagedThreadPool(ThreadPoolConfig config) {
        // The counter belongs to each pool, so threads are named name-1, name-2 and so on. Threads
        // made when the pool grows again continue the count.
        AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, config.keepAliveSeconds,
                TimeUnit.SECONDS, config.workQueue,
                runnable -> new Thread(runnable, config.threadName + "-" + count.incrementAndGet()));
    }

    public static ManagedThreadPool create(ThreadPoolConfig config) {
        return new ManagedThreadPool(config);
    }

    /**
     * If no handler is set, the executor's default AbortPolicy applies and throws
     * RejectedExecutionException.
     */
    public void setRejectHandler(RejectedExecutionHandler handler) {
        executor.setRejectedExecutionHandler(handler);
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
