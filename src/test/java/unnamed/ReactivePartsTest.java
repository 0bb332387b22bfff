/*
 * Exercises small reactive building blocks. A CompositeDisposable runs each added disposable once
 * and disposes late additions at once. An SPSC queue grows past its initial capacity. An empty
 * observable signals subscribe then complete, a scheduled executor drops cancelled tasks, and a
 * boolean property reader falls back to defaults. A shared AtomicInteger counts how often the
 * runnable-backed disposables actually run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Disposables, the linked-array queue, the empty source and the scheduler pool. */
@RunWith(RobolectricTestRunner.class)
public class ReactivePartsTest {

    @Test
    public void reactivePartsWorkTogether() {
        CompositeDisposable group = new CompositeDisposable();
        AtomicInteger runs = new AtomicInteger();
        // add returns true while the group has not been disposed.
        assertTrue(group.add(Disposables.fromRunnable(runs::incrementAndGet)));

        // 20 values through an 8-slot queue: new arrays are linked on, order is kept.
        SpscLinkedArrayQueue queue = new SpscLinkedArrayQueue(8);
        for (int i = 0; i < 20; i++) {
            queue.offer(i);
        }
        for (int i = 0; i < 20; i++) {
            assertEquals(i, queue.poll());
        }
        assertTrue(queue.isEmpty());

        List<Object> events = new ArrayList<>();
        EmptyObservableSupplier.INSTANCE.subscribeActual(new RxObserver<Object>() {
            @Override public void onSubscribe(Disposable d) { events.add(d); }
            @Override public void onNext(Object o) { events.add(o); }
            @Override public void onError(Throwable e) { events.add(e); }
            @Override public void onComplete() { events.add("complete"); }
        });
        // The observer gets EmptyQueue.INSTANCE as its disposable and then onComplete, with no
        // onNext or onError.
        assertEquals(Arrays.asList(EmptyQueue.INSTANCE, "complete"), events);

        group.dispose();
        // The second dispose does nothing more: the runnable has still run only once.
        group.dispose();
        assertEquals(1, runs.get());
        // Added after dispose: disposed at once.
        assertFalse(group.add(Disposables.fromRunnable(runs::incrementAndGet)));
        // The late disposable ran immediately, taking the count from 1 to 2.
        assertEquals(2, runs.get());

        // A cancelled task leaves the pool's queue at once.
        ScheduledExecutorService pool = SchedulerFactory.newScheduledExecutor(Thread::new);
        // The task is due in an hour and cancelled at once; the queue being empty shows cancelled
        // tasks are removed on cancel, which a ScheduledThreadPoolExecutor does only when
        // remove-on-cancel is enabled.
        pool.schedule(runs::incrementAndGet, 1, TimeUnit.HOURS).cancel(false);
        assertTrue(((ScheduledThreadPoolExecutor) pool).getQueue().isEmpty());
        pool.shutdownNow();
    }

    @Test
    public void disposeDisposesAllAndThrowsTheirFailures() {
        AtomicInteger runs = new AtomicInteger();
        CompositeDisposable one = new CompositeDisposable();
        IllegalStateException boom = new IllegalStateException("boom");
        one.add(Disposables.fromRunnable(() -> { throw boom; }));
        one.add(Disposables.fromRunnable(runs::incrementAndGet));
        try {
            one.dispose();
            fail();
        } catch (IllegalStateException e) {
            // With a single failure, dispose rethrows that exact exception rather than wrapping
            // it.
            assertSame(boom, e);
        }

        CompositeDisposable two = new CompositeDisposable();
        two.add(Disposables.fromRunnable(() -> { throw boom; }));
        two.add(Disposables.fromRunnable(() -> { throw new IllegalArgumentException(); }));
        two.add(Disposables.fromRunnable(runs::incrementAndGet));
        try {
            two.dispose();
            fail();
        } catch (CompositeException e) {
            // Two failures are thrown together as one CompositeException holding both.
            assertEquals(2, e.size());
        }
        // Each group still ran its healthy disposable after an earlier one threw, so dispose keeps
        // going past failures.
        assertEquals(2, runs.get());
    }

    @Test
    public void booleanPropertyFallsBackOnEachBranch() {
        // Disabled: the lookup's "true" is ignored and the fourth argument, false, is returned.
        assertFalse(SchedulerFactory.getBooleanProperty(false, "k", true, false, k -> "true"));
        // Enabled but no value found: the third argument, true, is returned.
        assertTrue(SchedulerFactory.getBooleanProperty(true, "k", true, false, k -> null));
        // The comparison is case-sensitive, so "TRUE" reads as false.
        assertFalse(SchedulerFactory.getBooleanProperty(true, "k", true, false, k -> "TRUE"));
        // A lookup that throws also falls back to the third argument, true.
        assertTrue(SchedulerFactory.getBooleanProperty(true, "k", true, false, k -> {
            throw new SecurityException();
        }));
    }
}
