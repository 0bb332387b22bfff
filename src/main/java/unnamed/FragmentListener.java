/*
 * Lifecycle listener told, by class, when a fragment is created or destroyed.
 */
package unnamed;

public interface FragmentListener extends LifecycleListener {
    void notifyFragmentCreated(Class<?> fragment);

    void notifyFragmentDestroyed(Class<?> fragment);
}
