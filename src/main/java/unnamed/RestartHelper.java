package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A patch installed after this process started needs a restart to be loaded.
 */
public class RestartHelper {
    public static RestartHelper instance;
    public final String loadedPatch;

    public RestartHelper(Context context) {
        loadedPatch = PatchPreferences.getCurrentVersion();
    }

    public static synchronized RestartHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RestartHelper(context);
        }
        return instance;
    }

    public boolean needsRestart() {
        return !loadedPatch.equals(PatchPreferences.getCurrentVersion());
    }

    /** Opens the app's launch screen in a new task. */
    public static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
