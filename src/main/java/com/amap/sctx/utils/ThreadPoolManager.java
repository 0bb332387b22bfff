package com.amap.sctx.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ManagedThreadPool;
import unnamed.ThreadPoolConfig;

/**
 * Holds four process-wide executors: main, net, log and overlay.
 */
public class ThreadPoolManager {
    private ManagedThreadPool mainExecutor;
    private ManagedThreadPool netExecutor;
    private ManagedThreadPool logExecutor;
    private ManagedThreadPool overlayExecutor;
    /**
     * Volatile, so the double-checked lock in getInstance never publishes a half-built manager.
     */
    private static volatile ThreadPoolManager instance = null;

    private ThreadPoolManager() {
        //主线程池配置信息
        int processCount = Runtime.getRuntime().availableProcessors();
        // Main and net pools scale with the core count. For example, 4 processors give a core size
        // of 4 and a max of 8.
        int corePoolSize = processCount;
        LinkedBlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder configBuilder = new ThreadPoolConfig.Builder();
        configBuilder.setCorePoolSize(corePoolSize);
        configBuilder.setMaxPoolSize(corePoolSize * 2);
        configBuilder.setKeepAliveSeconds(1);
        configBuilder.setWorkQueue(mWorkQueue);
        configBuilder.setThreadName("amap-sctx-threadPool");
        mainExecutor = ManagedThreadPool.create(configBuilder.build());
        // AbortPolicy throws on rejection. The execute methods catch that throw, so a rejected
        // task is dropped with only a stack trace.
        mainExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //网络线程池创建
        LinkedBlockingQueue<Runnable> mWorkQueue2 = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder configBuilder2 = new ThreadPoolConfig.Builder();
        configBuilder2.setCorePoolSize(corePoolSize);
        configBuilder2.setMaxPoolSize(corePoolSize * 2);
        configBuilder2.setKeepAliveSeconds(1);
        configBuilder2.setWorkQueue(mWorkQueue2);
        configBuilder2.setThreadName("amap-sctx-net-threadPool");
        netExecutor = ManagedThreadPool.create(configBuilder2.build());
        netExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //日志处理线程
        LinkedBlockingQueue<Runnable> mWorkQueue3 = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder configBuilder3 = new ThreadPoolConfig.Builder();
        // One thread with a FIFO queue, so log tasks run one at a time in submission order. The
        // overlay pool below does the same.
        configBuilder3.setCorePoolSize(1);
        configBuilder3.setMaxPoolSize(1);
        configBuilder3.setKeepAliveSeconds(10);
        configBuilder3.setWorkQueue(mWorkQueue3);
        configBuilder3.setThreadName("amap-sctx-log-threadPool");
        logExecutor = ManagedThreadPool.create(configBuilder3.build());
        logExecutor.setRejectHandler(new ThreadPoolExecutor.AbortPolicy());
        //覆盖物线程池
        LinkedBlockingQueue<Runnable> mWorkQueue4 = new LinkedBlockingQueue<>();
        ThreadPoolConfig.Builder configBuilder4 = new ThreadPoolConfig.Builder();
        configBuilder4.setCorePoolSize(1);
        configBuilder4.setMaxPoolSize(1);
        configBuilder4.setKeepAliveSeconds(10);
        configBuilder4.setWorkQueue(mWorkQueue4);
        configBuilder4.setThreadName("amap-sctx-overlay-threadPool");
        overlayExecutor = ManagedThreadPool.create(configBuilder4.build());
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

    /**
     * A null runnable or a null executor is also dropped without error.
     */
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
