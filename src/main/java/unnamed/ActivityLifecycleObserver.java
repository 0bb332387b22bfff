package unnamed;

import androidx.annotation.NonNull;

/**
 * Watches the app's activities, fragments and services and whether the app is in the foreground.
 */
public interface ActivityLifecycleObserver {
    boolean isForeground();

    void notifyFragmentCreated(Class<?> fragment);

    void notifyFragmentDestroyed(Class<?> fragment);

    void notifyActivityCreated(Class<?> activity);

    void notifyActivityStarted(Class<?> activity);

    void notifyActivityDestroyed(Class<?> activity);

    void notifyServiceCreated(Class<?> serviceClass);

    void notifyServiceDestroyed(Class<?> serviceClass);

    void notifyForeground(Class<?> cls);

    void notifyBackground(Class<?> cls);

    void registerListener(@NonNull LifecycleListener listener);

    /**
     * A foreground listener told of the app going to the foreground or background, and of an
     * activity closing (onChanged).
     */
    interface Listener extends ForegroundListener {
        void onForeground(@NonNull Class<?> pageCls);

        void onBackground(@NonNull Class<?> pageCls);

        void onChanged(@NonNull Class<?> pageCls);

        @Override
        default void notifyForeground(Class<?> cls) {
            onForeground(cls);
        }

        @Override
        default void notifyBackground(Class<?> cls) {
            onBackground(cls);
        }

        @Override
        default void notifyActivityDestroyed(Class<?> activity) {
            onChanged(activity);
        }
    }
}
