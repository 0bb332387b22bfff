package unnamed;

/**
 * Runs a response's work on its thread.
 */
public interface RequestExecutor {
    void post(Runnable runnable);
}
