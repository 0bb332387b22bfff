package unnamed;

/**
 * Any listener ActivityLifeCycleManager keeps; its kind decides which events it gets.
 */
public interface LifecycleListener {
}
