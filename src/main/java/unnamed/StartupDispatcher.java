package unnamed;

/**
 * Told when a startup task is done, so the tasks that depend on it can go on.
 */
public interface StartupDispatcher {
    void onDone(Startup<?> startup, Object result);
}
