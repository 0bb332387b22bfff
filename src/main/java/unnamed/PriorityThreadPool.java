/*
 * Runs tasks on a ThreadPoolExecutor whose waiting queue puts priority tasks with higher priority
 * first, and runs tasks of equal priority in order of their sequence numbers. The core pool is
 * about a third of fileLoadNum, rounded and at least 1, and the maximum pool size is fileLoadNum.
 */
package unnamed;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 优先加载线程池
 */
public final class PriorityThreadPool implements TaskDispatcher.TaskExecutor {

    public final PriorityBlockingQueue<Runnable> queue;

    public final ThreadPoolExecutor executor;

    public PriorityThreadPool(String humanName, int fileLoadNum) {
        Comparator<Runnable> comparator = new Comparator<Runnable>() {
            @Override
            public int compare(Runnable runnable1, Runnable runnable2) {
                if (runnable1 instanceof TaskDispatcher.PriorityTask &&
                        runnable2 instanceof TaskDispatcher.PriorityTask) {
                    int secondPriority = ((TaskDispatcher.PriorityTask) runnable2).priority;
                    int firstPriority = ((TaskDispatcher.PriorityTask) runnable1).priority;

                    if (secondPriority - firstPriority != 0) {
                        // runnable2 minus runnable1 puts the larger priority first; the sequence
                        // tie-break puts the smaller sequence first.
                        return secondPriority - firstPriority;
                    } else {
                        return ((TaskDispatcher.PriorityTask) runnable1).sequence
                                - ((TaskDispatcher.PriorityTask) runnable2).sequence;
                    }
                }
                // Pairs that are not both priority tasks compare as equal, so their order in the
                // queue is unspecified.
                return 0;
            }
        };

        // fileLoadNum is only the initial capacity; the queue itself grows without a limit.
        this.queue = new PriorityBlockingQueue<>(fileLoadNum, comparator);

        // For fileLoadNum 5, 5/3+0.5 = 2.17 gives 2 core threads; for 4 it gives 1.83, so 1; for 1
        // it gives 0.83, so 0, raised to 1.
        int coreNum = Math.max((int) ((double) fileLoadNum / 3 + 0.5), 1);
        // Threads above the core count are let go after 60 milliseconds idle.
        this.executor = new ThreadPoolExecutor(coreNum, fileLoadNum, 60, TimeUnit.MILLISECONDS,
                queue, new TaskDispatcher.NamedThreadFactory(humanName));
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public int getQueueSize() {
        return queue.size();
    }
}
