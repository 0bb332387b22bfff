package unnamed;

import android.content.Context;
import android.os.Debug;

import java.io.File;

/**
 * The app's risk check: a debugger attached to the app, or a su binary on the device.
 */
public class SecurityChecker {
    public static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su"};

    public static boolean isRiskDetected(Context context) {
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
