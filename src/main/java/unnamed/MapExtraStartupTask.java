/*
 * A startup task whose getTaskName call switches Logger on or off from the loaded app config, then
 * returns the task's name. It is flagged as a background task that the main thread waits for.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Turns the app's logs on for debug builds (build param isAjxDebug).
 */
public class MapExtraStartupTask extends StartupTask<String> {

    @Override
    public String getTaskName(@NonNull Context context) {
        // Logging is switched as a side effect of naming, so it happens every time the name is
        // asked for.
        Logger.setEnabled(ApplicationEnvironment.loadConfig(context).isAjxDebug());
        return MapExtraStartupTask.class.getSimpleName();
    }

    @Override
    public boolean isWaitOnMainThread() {
        return true;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }
}
