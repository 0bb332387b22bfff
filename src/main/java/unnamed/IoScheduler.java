/*
 * One shared two-thread scheduled pool runs all work given to execute or taken through
 * getScheduledExecutor; the instance also holds the upload config set by register.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Background executor for file, network and other blocking work.
 */
public class IoScheduler {
    private static final IoScheduler INSTANCE = new IoScheduler();
    private static final ScheduledExecutorService SCHEDULED =
            Executors.newScheduledThreadPool(2, new TaskDispatcher.NamedThreadFactory("io"));

    public static IoScheduler getInstance() {
        return INSTANCE;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }

    public static io.reactivex.rxjava3.core.Scheduler getMainThread() {
        // Each call builds a new Rx scheduler that posts its work through UiExecutor.
        return io.reactivex.rxjava3.schedulers.Schedulers.from(com.autonavi.utils.os.UiExecutor::post);
    }

    /** Where uploads go (EventReporter.initialize). */
    public volatile DefaultConfig config;

    /**
     * The config field is volatile, so a register made on one thread is seen by readers on other
     * threads.
     */
    public void register(DefaultConfig config) {
        this.config = config;
    }

    public void execute(Runnable runnable) {
        SCHEDULED.execute(runnable);
    }
}
