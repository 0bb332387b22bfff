package unnamed;

import android.app.Activity;

/**
 * A share callback screen, told when it is resumed and destroyed.
 */
public interface ShareLifecycleListener {
    void onLifecycleResume(Activity activity);

    void onLifecycleDestroy(Activity activity);
}
