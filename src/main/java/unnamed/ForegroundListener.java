/*
 * Lifecycle listener told, by class, of foreground, background and activity destruction.
 */
package unnamed;

public interface ForegroundListener extends LifecycleListener {
    void notifyForeground(Class<?> cls);

    void notifyBackground(Class<?> cls);

    void notifyActivityDestroyed(Class<?> activity);
}
