/*
 * Settings of a ManagedThreadPool, filled in through Builder. Any field never set keeps its Java
 * default (0 or null).
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

/**
 * Settings of a ManagedThreadPool.
 */
public class ThreadPoolConfig {
    int corePoolSize;
    int maxPoolSize;
    long keepAliveSeconds;
    BlockingQueue<Runnable> workQueue;
    String threadName;

    /**
     * The builder writes into a single config instance. build returns that same object every time,
     * so a setter called after build changes a config already handed out.
     */
    public static class Builder {
        private final ThreadPoolConfig config = new ThreadPoolConfig();

        public void setCorePoolSize(int size) {
            config.corePoolSize = size;
        }

        public void setMaxPoolSize(int size) {
            config.maxPoolSize = size;
        }

        public void setKeepAliveSeconds(long seconds) {
            config.keepAliveSeconds = seconds;
        }

        public void setWorkQueue(BlockingQueue<Runnable> queue) {
            config.workQueue = queue;
        }

        public void setThreadName(String name) {
            config.threadName = name;
        }

        public ThreadPoolConfig build() {
            return config;
        }
    }
}
