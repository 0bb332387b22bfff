/*
 * A startup task that, when its name is queried, schedules a background job that cancels every
 * notification of the application. A shared volatile flag marks a pending run.
 * cleanNotificationsOnce sets the flag before handing the job to the IO scheduler, and the job
 * clears it in a finally block, so calls made in between schedule nothing.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdevia.global.AMapAppGlobal;
import com.rousetime.android_startup.annotation.MultipleProcess;

@MultipleProcess(process = "cn.seldenor.kuailaichedriver")
public class NotificationCancelTask extends StartupTask<String> {
    /**
     * True from scheduling until the job ends; it is static, so every instance sees the same flag.
     */
    public static volatile boolean sCleaning;

    public NotificationCancelTask() {
    }

    /**
     * Only SecurityException is swallowed here; other exceptions reach the caller, which in the
     * scheduled job catches them.
     */
    public static void cancelAllNotifications() {
        Application app = AMapAppGlobal.getApplication();
        NotificationManager notificationManager = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.cancelAll();
        } catch (SecurityException ignored) {
        }

    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean setCleaning(boolean cleaning) {
        sCleaning = cleaning;
        return cleaning;
    }

    @Override
    @Nullable
    public String getTaskName(@NonNull Context context) {
        // Each name query also triggers a cleanup attempt as a side effect.
        this.cleanNotificationsOnce();
        return NotificationCancelTask.class.getSimpleName();
    }

    // Cancels all notifications in the background unless a run is already pending
    public final void cleanNotificationsOnce() {
        if (!sCleaning) {
            sCleaning = true;
            IoScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        cancelAllNotifications();
                    } catch (Exception ignored) {
                    } finally {
                        // Cleared in finally, so a run that throws still lets the next call
                        // schedule another.
                        setCleaning(false);
                    }

                }
            });
        }
    }

    @Override
    public boolean isWaitOnMainThread() {
        return false;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }
}
