/*
 * Every logging method ends in add(), which formats one line, writes it at info level and appends
 * it to a shared bounded list. The one-argument log and logError take their category from take(),
 * so a begin() or beginErrorLog() call affects only the next such call, even one of the other
 * kind. The instance methods record the same way as the statics and are marked for the router as
 * one shared instance.
 */
package unnamed;

import android.util.Log;

import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's action log: each entry is "category event value", written to the Android log and kept
 * in memory (the last MAX entries). begin and beginErrorLog open a plain or an error entry for the
 * next log or logError call.
 */
@RouterService(interfaces = {ActionLogger.class}, singleton = true)
public class ActionLogger {
    public static final String TAG = "ActionLogger";
    public static final int MAX = 500;
    public static final List<String> entries = Collections.synchronizedList(new ArrayList<>());
    // Category set by begin or beginErrorLog and cleared by the next take.
    public static String pending;

    public static void begin() {
        pending = "action";
    }

    public static void beginErrorLog() {
        pending = "error";
    }

    public static void log(String message, Object extra) {
        add(take("action"), message, extra);
    }

    public static void logError(String message, Object extra) {
        add(take("error"), message, extra);
    }

    public static void log(String category, String event, Object value) {
        add(category, event, value);
    }

    public static void logMessage(String category, String event, String message) {
        add(category, event, message);
    }

    public static void logFields(String category, String event, Object fields) {
        add(category, event, fields);
    }

    public static void logEvent(String tag, String pageName, String eventName) {
        add(tag, pageName, eventName);
    }

    public void logEvent(String eventName, String label, JSONObject value, Object extra) {
        add(eventName, label, value);
    }

    public void logAction(String action, String value) {
        add("action", action, value);
    }

    public void logActionJson(String action, JSONObject value) {
        add("action", action, value);
    }

    public void debug(String module, String category, String message) {
        add(module, category, message);
    }

    private static synchronized String take(String kind) {
        // Example: beginErrorLog() then log("x", null) records "error x", and the following
        // log("x", null) gives "action x" again.
        String open = pending != null ? pending : kind;
        pending = null;
        return open;
    }

    public static void add(String category, String event, Object value) {
        // A null value drops the trailing part: ("action", "open", null) gives "action open".
        String entry = category + " " + event + (value != null ? " " + value : "");
        Log.i(TAG, entry);
        synchronized (entries) {
            // Removing the oldest entry before adding keeps the list at MAX at most; the lock
            // makes the size check and both changes one step.
            if (entries.size() >= MAX) {
                entries.remove(0);
            }
            entries.add(entry);
        }
    }
}
