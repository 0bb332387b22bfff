/*
 * Registers activity callbacks and a process lifecycle observer. They forward each activity's
 * creation, start and destruction, and the whole app entering the foreground or background, to
 * ActivityLifeCycleManager. Registration happens inside getTaskName, so each call adds another set
 * of callbacks. lastStarted links the two: the activity callback records it and the process
 * observer reports it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Ties ActivityLifeCycleManager to the app: activities created, started and destroyed, and the
 * process going to the foreground or background (named by the last started activity).
 */
public class MapStartupTask extends StartupTask<String> {
    /**
     * This is written by onActivityStarted and read by the process observer, and both run on the
     * main thread.
     */
    public Class<?> lastStarted;

    @Override
    public String getTaskName(@NonNull Context context) {
        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                manager.notifyActivityCreated(activity.getClass());
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Foreground and background events are named by the activity started most
                // recently, not the one currently visible.
                lastStarted = activity.getClass();
                manager.notifyActivityStarted(activity.getClass());
            }

            // Resume, pause, stop and save-state events are not forwarded.
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                manager.notifyActivityDestroyed(activity.getClass());
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                manager.notifyForeground(lastStarted);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                // By the time the app goes to the background, the activity named here may already
                // be stopped or destroyed.
                manager.notifyBackground(lastStarted);
            }
        });
        return MapStartupTask.class.getSimpleName();
    }

    // The lifecycle observer must be added on the main thread.
    @Override
    public boolean isMainThreadOnly() {
        return true;
    }

    @Override
    public boolean isWaitOnMainThread() {
        return true;
    }

    @Override
    public boolean isBackgroundTask() {
        // The task runs on the main thread and is waited for, not treated as a background task.
        return false;
    }
}
