/*
 * Covers three utilities. Logger writes under the caller's class name, but only while it is
 * enabled. A one-thread PriorityThreadPool runs queued PriorityTasks highest priority first,
 * keeping submission order among equal priorities. LazyInitializer's start runs doInit again after
 * a failure, and does nothing once a run has succeeded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Caller-tagged log, prioritised pool, run-once init. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    // Logger picks frame 4, the caller on Android's stack (which has one frame more than the JVM's);
    // through this helper both name this class.
    static void debug(String message) {
        Logger.debug(message);
    }

    @Test
    public void loggerTagsWithCallerOnlyWhenEnabled() {
        // The tag is the caller's simple class name, made loggable at debug level.
        ShadowLog.setLoggable("LogTest", Log.DEBUG);
        Logger.setEnabled(false);
        // Logging is disabled here, so of the two messages only "shown" is recorded.
        debug("hidden");
        Logger.setEnabled(true);
        debug("shown");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LogTest");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
    }

    @Test
    public void poolRunsHigherPriorityFirst() throws Exception {
        // A single thread means at most one task runs at a time.
        PriorityThreadPool pool = new PriorityThreadPool("test", 1);
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        // This task holds the only thread on the gate, so the next three queue up and get ordered
        // before any of them runs.
        pool.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        pool.execute(new TaskDispatcher.PriorityTask(0, () -> { order.add("low"); done.countDown(); }));
        // Priority 5 is submitted second but runs first; the two priority-0 tasks keep their
        // submission order.
        pool.execute(new TaskDispatcher.PriorityTask(5, () -> { order.add("high"); done.countDown(); }));
        pool.execute(new TaskDispatcher.PriorityTask(0, () -> { order.add("low2"); done.countDown(); }));
        // A queue size of 3 shows that none of the priority tasks has started yet.
        assertEquals(3, pool.getQueueSize());
        gate.countDown();
        // Waits up to five seconds for all three tasks to finish.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("high", "low", "low2"), order);
    }

    @Test
    public void lazyInitRunsOnceAndRetriesAfterFailure() {
        int[] calls = {0};
        LazyInitializer init = new LazyInitializer("x") {
            @Override
            public void doInit() {
                // The first call throws and later calls succeed, so the retry path is exercised.
                if (++calls[0] == 1) {
                    throw new IllegalStateException("first try fails");
                }
            }
        };
        // After the failure, initialized stays false. The second start retries and succeeds, and
        // the third runs nothing, so doInit ran twice.
        init.start();
        assertFalse(init.initialized);
        init.start();
        init.start();
        assertTrue(init.initialized);
        assertEquals(2, calls[0]);
    }
}
