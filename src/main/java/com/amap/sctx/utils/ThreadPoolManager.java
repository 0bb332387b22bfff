/*
 * Lazily creates one process-wide set of four thread pools: a general pool and a network pool
 * sized from the processor count, and single-thread log and overlay pools. Each pool has its own
 * LinkedBlockingQueue and an abort reject handler. Callers submit work through the executeOn
 * methods. These skip a missing pool and catch any throwable, printing it, so a rejected or failed
 * submission drops the task without reaching the caller.
 */
package com.amap.sctx.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ManagedThreadPool;
import unnamed.ThreadPoolConfig;

public class ThreadPoolManager {
    private ManagedThreadPool mainExecutor;
    private ManagedThreadPool netExecutor;
    private ManagedThreadPool logExecutor;
    private ManagedThreadPool overlayExecutor;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile ThreadPoolManager instance = null;

    private ThreadPoolManager() {
        //主线程池配置信息
        int processCount = Runtime.getRuntime().availableProcessors();
        // Example: with 8 processors, the general and network pools get a core size of 8 and a
        // maximum of 16.
        int corePoolSize = processCount;
        LinkedBlockingQueue<Runnable> mainWorkQueue = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder mainConfigBuilder = new ThreadPoolConfig.Builder();
        mainConfigBuilder.setCorePoolSize(corePoolSize);
        mainConfigBuilder.setMaxPoolSize(corePoolSize * 2);
        mainConfigBuilder.setKeepAliveSeconds(1);
        mainConfigBuilder.setWorkQueue(mainWorkQueue);
        mainConfigBuilder.setThreadName("amap-sctx-threadPool");
        mainExecutor = ManagedThreadPool.create(mainConfigBuilder.build());
        // AbortPolicy makes a rejected task throw, and the executeOn methods catch that, so the
        // task is dropped.
        mainExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //网络线程池创建
        LinkedBlockingQueue<Runnable> netWorkQueue = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder netConfigBuilder = new ThreadPoolConfig.Builder();
        netConfigBuilder.setCorePoolSize(corePoolSize);
        netConfigBuilder.setMaxPoolSize(corePoolSize * 2);
        netConfigBuilder.setKeepAliveSeconds(1);
        netConfigBuilder.setWorkQueue(netWorkQueue);
        netConfigBuilder.setThreadName("amap-sctx-net-threadPool");
        netExecutor = ManagedThreadPool.create(netConfigBuilder.build());
        netExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //日志处理线程
        LinkedBlockingQueue<Runnable> logWorkQueue = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder logConfigBuilder = new ThreadPoolConfig.Builder();
        // One core thread and a maximum of one means log tasks run one at a time, in the order
        // they were queued. The overlay pool is set up the same way.
        logConfigBuilder.setCorePoolSize(1);
        logConfigBuilder.setMaxPoolSize(1);
        logConfigBuilder.setKeepAliveSeconds(10);
        logConfigBuilder.setWorkQueue(logWorkQueue);
        logConfigBuilder.setThreadName("amap-sctx-log-threadPool");
        logExecutor = ManagedThreadPool.create(logConfigBuilder.build());
        logExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //覆盖物线程池
        LinkedBlockingQueue<Runnable> overlayWorkQueue = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder overlayConfigBuilder = new ThreadPoolConfig.Builder();
        overlayConfigBuilder.setCorePoolSize(1);
        overlayConfigBuilder.setMaxPoolSize(1);
        overlayConfigBuilder.setKeepAliveSeconds(10);
        overlayConfigBuilder.setWorkQueue(overlayWorkQueue);
        overlayConfigBuilder.setThreadName("amap-sctx-overlay-threadPool");
        overlayExecutor = ManagedThreadPool.create(overlayConfigBuilder.build());
        overlayExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void executeOnLogThread(Runnable r) {
        try {
            if (logExecutor != null) {
                logExecutor.getExecutor().execute(r);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void executeOnNetThread(Runnable r) {
        try {
            if (netExecutor != null) {
                netExecutor.getExecutor().execute(r);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void executeOnOverlayThread(Runnable r) {
        try {
            if (overlayExecutor != null) {
                overlayExecutor.getExecutor().execute(r);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this runs the task on the pool threads named "amap-sctx-threadPool", not
     * on the Android UI thread.
     */
    public void executeOnMainThread(Runnable r) {
        try {
            if (mainExecutor != null) {
                mainExecutor.getExecutor().execute(r);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
