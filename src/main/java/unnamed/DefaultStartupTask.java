package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Resets the script bundles' login and bundle state to its defaults once the first page shows.
 */
public class DefaultStartupTask extends StartupTask<String> {

    @Override
    public String getTaskName(@NonNull Context context) {
        AjxPrefsCache.initDefaults();
        return DefaultStartupTask.class.getSimpleName();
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
