// Stand-in for the map SDK's shared worker pool: hands the work on to a JDK thread pool.
package com.autonavi.utils.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    public static ExecutorService defaultPool() {
        return DEFAULT;
    }
}
