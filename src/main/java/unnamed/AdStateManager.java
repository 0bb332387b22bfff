package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-open ad's state. Its configs are kept as JSON (AdOpenConfig) in the key-value store
 * "app_open_ad", each under its key, with the key of the one to show under "currentKey"; showing
 * is set while an ad is up, displayed once one was shown.
 */
public class AdStateManager {
    public static final String STORE = "app_open_ad";
    public static volatile boolean showing;
    public static volatile boolean displayed;

    public static PrefsEditor store() {
        return ServiceLocator.get(KeyValueStore.class).get(STORE);
    }

    public static String getCurrentKey() {
        return store().getString("currentKey", "");
    }

    /** The config kept under the key, or null when none is (or it can't be read). */
    public static AdOpenConfig getOpenConfig(String key) {
        String json = TextUtils.isEmpty(key) ? null : store().getString(key, null);
        try {
            return json == null ? null : AdOpenConfig.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /** A config can be shown when it has an item. */
    public static boolean isValid(AdOpenConfig config) {
        return config != null && !config.adItems.isEmpty();
    }

    public static void setShowing(boolean value) {
        showing = value;
    }

    public static void setDisplayed(boolean value) {
        displayed = value;
    }
}
