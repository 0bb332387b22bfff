package unnamed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Share results: report keeps one (share type, result, message); flush writes those kept to the
 * log, one JSON line each, and forgets them.
 */
public class ShareReporter {
    public static final String TAG = "ShareReporter";
    private static final ShareReporter INSTANCE = new ShareReporter();

    public final List<JSONObject> pending = new ArrayList<>();

    public static ShareReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(int shareType, int result, String message) {
        JSONObject record = new JSONObject();
        try {
            record.put("type", shareType).put("result", result).put("msg", message);
        } catch (JSONException ignored) {
        }
        pending.add(record);
    }

    public synchronized void flush() {
        for (JSONObject record : pending) {
            Log.i(TAG, record.toString());
        }
        pending.clear();
    }
}
