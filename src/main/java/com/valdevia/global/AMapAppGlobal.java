package com.valdevia.global;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the application, the top activity and the main map activity.
 */
public class AMapAppGlobal {
    private static Application application;
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static WeakReference<Activity> newMapActivity = new WeakReference<>(null);

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static void setNewMapActivity(Activity activity) {
        newMapActivity = new WeakReference<>(activity);
    }

    /**
     * Typed by the caller, who names the main map activity class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getNewMapActivity() {
        return (T) newMapActivity.get();
    }

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }
}
