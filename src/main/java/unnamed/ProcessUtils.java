package unnamed;

import android.app.Application;

public class ProcessUtils {
    /**
     * The main process carries the package name; secondary ones add ":name".
     */
    public static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(Application.getProcessName());
    }
}
