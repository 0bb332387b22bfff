// Stand-in for the platform's background executor: runs posted work on a pool of worker threads.
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void post(Runnable runnable) {
        POOL.execute(runnable);
    }
}
