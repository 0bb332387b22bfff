package unnamed;

import android.app.Activity;
import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

import java.lang.ref.WeakReference;

/**
 * The main activity registered at its start (getInstance), and the top activity or, with none,
 * the application as the context for UI calls.
 */
public class ActivityProvider {
    public static WeakReference<Activity> main = new WeakReference<>(null);

    public static void register(Activity activity) {
        main = new WeakReference<>(activity);
    }

    public static Activity getInstance() {
        return main.get();
    }

    public static Activity getTopActivity() {
        return AMapAppGlobal.getTopActivity();
    }

    public static Context getContext() {
        Activity top = getTopActivity();
        return top != null ? top : AMapAppGlobal.getApplication();
    }
}
