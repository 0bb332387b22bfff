/*
 * A lifecycle listener that is also told when a service class is created or destroyed.
 */
package unnamed;

public interface ServiceListener extends LifecycleListener {
    void notifyServiceCreated(Class<?> service);

    void notifyServiceDestroyed(Class<?> service);
}
