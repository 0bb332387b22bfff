/*
 * Orders and runs startup tasks, each telling its dependants when it finishes. start hands every
 * task this dispatcher and builds an order in which each task follows its dependencies, with
 * waited-for tasks and their dependencies first. Each task for this process then runs on its
 * executor, is posted to the main thread, or runs inline. Each run blocks on the task's own latch
 * until its dependencies are done. onDone then notifies the dependants and counts down the latch
 * that await blocks on.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rousetime.android_startup.annotation.MultipleProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs startup tasks: each after its dependencies, in the background or on the starting thread (the
 * main thread for main-thread-only tasks), and only in the processes its @MultipleProcess names.
 * await blocks until the tasks that ask to be waited for are done.
 */
public class TaskDispatcher implements StartupDispatcher {
    public final Context context;
    public final List<Startup<?>> tasks;
    /**
     * Counts the tasks whose isWaitOnMainThread is true, so await returns once each of them has
     * reached onDone.
     */
    public final CountDownLatch waitLatch;
    public static final AtomicInteger sequence = new AtomicInteger();

    public TaskDispatcher(Context context, List<Startup<?>> tasks) {
        this.context = context;
        this.tasks = tasks;
        int waited = 0;
        for (Startup<?> task : tasks) {
            if (task.isWaitOnMainThread()) {
                waited++;
            }
        }
        // With no waited tasks the count is 0, and await returns at once.
        this.waitLatch = new CountDownLatch(waited);
    }

    public void start() {
        for (Startup<?> task : tasks) {
            task.addDispatcher(this);
        }
        // Each task after what it depends on.
        List<Startup<?>> ordered = new ArrayList<>();
        // Waited tasks are placed first, each after its dependencies: if waited task C depends on
        // A, ordered starts A, C.
        for (Startup<?> task : tasks) {
            if (task.isWaitOnMainThread()) {
                addInOrder(task, ordered);
            }
        }
        // This counts the waited tasks plus their dependencies, the prefix of ordered that gets
        // priority 1 (2 in the A, C example).
        int waited = ordered.size();
        for (Startup<?> task : tasks) {
            // addInOrder skips tasks already placed, so each task appears in ordered once.
            addInOrder(task, ordered);
        }
        for (Startup<?> task : ordered) {
            if (!runsInThisProcess(task)) {
                // A task excluded from this process is reported done at once, so its dependants
                // are not left waiting for it.
                onDone(task, null);
                continue;
            }
            Runnable run = () -> execute(task);
            if (task.isBackgroundTask()) {
                // Tasks that are waited for, and what they depend on, go first.
                task.getExecutor().execute(new PriorityTask(ordered.indexOf(task) < waited ? 1 : 0, run));
            } else if (task.isMainThreadOnly() && Looper.myLooper() != Looper.getMainLooper()) {
                // A main-thread-only task started off the main thread is posted there; when start
                // runs on the main thread, it runs inline instead.
                new Handler(Looper.getMainLooper()).post(run);
            } else {
                // An inline task blocks the starting thread, including while awaitLatch waits for
                // its dependencies.
                run.run();
            }
        }
    }

    private void addInOrder(Startup<?> task, List<Startup<?>> ordered) {
        List<Class<? extends Startup<?>>> dependencies = task.dependencies();
        // Dependencies are matched by class against the listed tasks; a dependency class with no
        // listed task is never placed.
        for (Startup<?> other : tasks) {
            // The ordered.contains check stops a dependency that is already placed from being
            // visited again.
            if (dependencies != null && dependencies.contains(other.getClass()) && !ordered.contains(other)) {
                addInOrder(other, ordered);
            }
        }
        if (!ordered.contains(task)) {
            ordered.add(task);
        }
    }

    public void await() {
        try {
            waitLatch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and restores the thread's interrupt flag for the
            // caller.
            Thread.currentThread().interrupt();
        }
    }

    private <T> void execute(Startup<T> task) {
        // Returns once markDone has been called for each dependency.
        task.awaitLatch();
        T result = null;
        try {
            result = task.getTaskName(context);
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
        }
        onDone(task, result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDone(Startup<?> done, Object result) {
        // Each task that lists the finished task's class gets its result and one markDone: if B
        // depends on A, B receives onDispatched(A, result) and has one dependency fewer left.
        for (Startup<?> task : tasks) {
            List<Class<? extends Startup<?>>> dependencies = task.dependencies();
            if (dependencies != null && dependencies.contains(done.getClass())) {
                ((Startup<Object>) task).onDispatched(done, result);
                task.markDone();
            }
        }
        if (done.isWaitOnMainThread()) {
            waitLatch.countDown();
        }
    }

    public boolean runsInThisProcess(Startup<?> task) {
        MultipleProcess processes = task.getClass().getAnnotation(MultipleProcess.class);
        // Without the annotation the task runs in every process.
        return processes == null || Arrays.asList(processes.process()).contains(Application.getProcessName());
    }

    public static class Builder {
        public final List<Startup<?>> tasks = new ArrayList<>();

        public Builder addTask(Startup<?> task) {
            tasks.add(task);
            return this;
        }

        public TaskDispatcher build(Context context) {
            return new TaskDispatcher(context, tasks);
        }
    }

    /**
     * An executor that can tell how much work waits in it.
     */
    public interface TaskExecutor extends Executor {
        int getQueueSize();
    }

    /**
     * Work with a priority (higher runs first) and a sequence number (earlier first among equals).
     */
    public static class PriorityTask implements Runnable {
        /**
         * These fields order nothing by themselves; the order takes effect only if the executor's
         * queue compares them.
         */
        public final int priority;
        public final int sequence;
        public final Runnable runnable;

        public PriorityTask(int priority, Runnable runnable) {
            this.priority = priority;
            // The shared static counter gives each PriorityTask a unique, increasing number across
            // all dispatchers.
            this.sequence = TaskDispatcher.sequence.getAndIncrement();
            this.runnable = runnable;
        }

        @Override
        public void run() {
            runnable.run();
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;
        public final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named "name-1", "name-2" and so on, in creation order.
            return new Thread(runnable, name + "-" + count.incrementAndGet());
        }
    }
}
