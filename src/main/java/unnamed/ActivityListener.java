package unnamed;

import android.app.Activity;

/**
 * It has a single abstract method, so a lambda can implement it. ActivityLifeCycleManager also
 * tells it of activities created and started.
 */
public interface ActivityListener extends LifecycleListener {

    /**
     * 关注的Activity准备就绪
     */
    void onActivityReady(Activity activity);

    default void notifyActivityCreated(Class<?> activity) {
    }

    default void notifyActivityStarted(Class<?> activity) {
    }
}
