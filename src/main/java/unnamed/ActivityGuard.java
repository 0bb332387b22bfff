package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Stops a second main screen that the launcher starts over a running task: it is finished and every
 * later hook of it is skipped.
 */
public class ActivityGuard {
    public final Activity activity;
    public boolean aborted;

    public ActivityGuard(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldAbort() {
        Intent intent = activity.getIntent();
        if (!activity.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            aborted = true;
            activity.finish();
        }
        return aborted;
    }
}
