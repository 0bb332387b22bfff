package unnamed;

import android.app.Activity;

/**
 * It has a single abstract method, so a lambda can implement it.
 */
public interface ActivityListener {

    /**
     * 关注的Activity准备就绪
     */
    void onActivityReady(Activity activity);
}
