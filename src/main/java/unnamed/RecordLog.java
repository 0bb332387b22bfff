package unnamed;

import android.util.Log;

/**
 * The recording's log.
 */
public class RecordLog {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
