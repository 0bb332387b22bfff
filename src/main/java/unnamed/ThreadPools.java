package unnamed;

/**
 * The shared pool that startup tasks run on.
 */
public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();

    public final PriorityThreadPool pool = new PriorityThreadPool("startup", 4);

    public static ThreadPools get() {
        return INSTANCE;
    }

    public TaskDispatcher.TaskExecutor executor() {
        return pool;
    }
}
