package unnamed;

import android.content.Context;

public class AppUtils {
    /**
     * The application's label from the manifest.
     */
    public static String getAppLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
