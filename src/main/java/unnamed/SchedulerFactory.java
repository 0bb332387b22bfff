/*
 * Creates single-thread scheduled executors whose cancel policy follows the rx3.purge-enabled
 * system property, which is read once when the class loads.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public final class SchedulerFactory{
    public static final boolean purgeEnabled;
    /**
     * Returns disabledValue when enabled is false, and defaultValue when the property is absent or
     * reading it throws a non-fatal error. Otherwise it is true only for the exact string "true",
     * so "TRUE" gives false.
     */
    public static boolean getBooleanProperty(boolean enabled, String key, boolean defaultValue, boolean disabledValue, Function<String, String> propertyGetter) {
        if (!enabled) {
            return disabledValue;
        }
        try {
            String value = propertyGetter.apply(key);
            return value == null ? defaultValue : "true".equals(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            return defaultValue;
        }
    }
    static {
        purgeEnabled = getBooleanProperty(true, "rx3.purge-enabled", true, true, new SystemPropertyReader());
    }
    public static ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory){
        // Uses one core thread. With purgeEnabled set, cancelled tasks are removed from the work
        // queue at once instead of staying until their delay ends.
        ScheduledExecutorService scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, threadFactory);
        ((ScheduledThreadPoolExecutor) scheduledThreadPoolExecutor).setRemoveOnCancelPolicy(purgeEnabled);
        return scheduledThreadPoolExecutor;
    }
    public static final class SystemPropertyReader implements Function<String, String> {
        @Override
        public String apply(String key) {
            return System.getProperty(key);
        }
    }
}
