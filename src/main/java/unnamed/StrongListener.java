package unnamed;

/**
 * A listener ActivityLifeCycleManager holds strongly.
 */
public interface StrongListener extends LifecycleListener {
}
