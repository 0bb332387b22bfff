package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cloud config: the values last received from the server (kept in the store "cloud_config"),
 * else the local defaults of the asset cloud_config.json, else the caller's default.
 */
@RouterService(interfaces = {ConfigService.class}, singleton = true)
public class ConfigService {
    public static final String STORE = "cloud_config";
    public static final String DEFAULTS = "cloud_config.json";
    public JSONObject defaults;
    public final List<ConfigCallback> callbacks = new CopyOnWriteArrayList<>();
    // Held here: SharedPreferences keeps its listeners only weakly.
    public final SharedPreferences.OnSharedPreferenceChangeListener storeListener = (prefs, key) -> {
        for (ConfigCallback callback : callbacks) {
            callback.onConfigChanged();
        }
    };

    /** The callback is told each time a value of the cloud config store changes. */
    public synchronized void registerCallback(ConfigCallback callback) {
        if (callbacks.isEmpty()) {
            ServiceLocator.get(KeyValueStore.class).get(STORE).registerOnSharedPreferenceChangeListener(storeListener);
        }
        callbacks.add(callback);
    }

    public String getString(String key, String defaultValue) {
        String value = ServiceLocator.get(KeyValueStore.class).get(STORE).getString(key, null);
        if (value == null) {
            value = defaults().optString(key, null);
        }
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public ConfigService getConfigManager() {
        return this;
    }

    /** The app's environment: its context and build params (AppConfig). */
    public AppEnvironment2 getConfigHolder() {
        return AppEnvironment.INSTANCE.getAppContext();
    }

    /**
     * The values now held (received ones over the defaults).
     */
    public Config getConfig() {
        java.util.TreeMap<String, Object> values = new java.util.TreeMap<>();
        for (java.util.Iterator<String> keys = defaults().keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, defaults().opt(key));
        }
        values.putAll(ServiceLocator.get(KeyValueStore.class).get(STORE).getAll());
        return new Config(values.toString());
    }

    public synchronized JSONObject defaults() {
        if (defaults == null) {
            try (InputStream in = AMapAppGlobal.getApplication().getAssets().open(DEFAULTS)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                defaults = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                ErrorReporter.report(e);
                defaults = new JSONObject();
            }
        }
        return defaults;
    }
}
