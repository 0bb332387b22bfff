/*
 * Holds an app's startup settings as a map of string params, parsed from JSON or passed in, next
 * to a locked key-value store for values set while running, such as token, channel, privacy
 * consent and the "changeHost" override. Getters read fixed settings from params and mutable ones
 * from the store. The debug flag read from params decides whether the two host getters first look
 * for that stored override. The constructor adds "dibv" to the map it is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    public final Map<String, String> params;

    public final KeyValueStore2 store = new KeyValueStore2();

    public AppConfig(Map<String, String> params) {
        // The caller's map is kept, not copied, so the "dibv" put below changes the caller's own
        // map, and an unmodifiable map would throw there.
        this.params = params;

        final String versionName = params.get("versionName");
        // Keeps the text after the last dot: "2.5.17" gives "17"; with no dot the whole name is
        // kept. Without a "versionName" param (as in the empty map of null text), no "dibv".
        if (versionName != null) {
            final String devBuildVersion = versionName.substring(versionName.lastIndexOf(".") + 1);
            params.put("dibv", devBuildVersion);
        }
    }

    public static AppConfig fromJson(@Nullable String jsonText) {
        return new AppConfig(parseParams(jsonText));
    }

    public static Map<String, String> parseParams(@Nullable String jsonText) {
        final Map<String, String> params = new HashMap<>(20);
        // Null or empty text returns an empty map, so every getParam call then returns null.
        if (TextUtils.isEmpty(jsonText)) {
            return params;
        }

        try {
            final JSONObject jsonObject = new JSONObject(jsonText);
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String s = keys.next();
                // optString turns non-string values into text, so true and 3 are stored as "true"
                // and "3".
                params.put(s, jsonObject.optString(s));
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }

        return params;
    }

    /**
     * 获取app图标的资源id
     */
    @IdRes
    public int getIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    /**
     * 设置缓存的值
     */
    public void putValue(@NonNull String key, @Nullable Object value) {
        // Locking on store itself matches getValue, so a put cannot land between its contains and
        // get calls.
        synchronized (store) {
            store.put(key, value);
        }
    }

    /**
     * 获取app图标Drawable
     *
     * @param context {@link Context}
     * @return {@link Drawable}
     */
    public Drawable getIconDrawable(Context context) {
        return ContextCompat.getDrawable(context, context.getApplicationInfo().icon);
    }

    /**
     * 不同app返回不同的Terminal
     *
     * @return terminalId
     */
    public String getTerminalId() {
        final String terminalId = getParam("terminalId");
        // Any value other than "-1" is returned as is, including null when the key is absent.
        if (!"-1".equals(terminalId)) {
            return terminalId;
        }

        // The checks use exact, case-sensitive "true", unlike isAnyOneApp. With isOneApp "true"
        // and both other flags "true", cruise is checked first and wins, giving "6". If isOneApp
        // is not "true", the result is "1" whatever the other flags say.
        if ("true".equals(getParam("isOneApp"))) {
            if ("true".equals(getParam("isCruiseOneApp"))) {
                return "6";
            } else if ("true".equals(getParam("isEtravelOneApp"))) {
                return "8";
            }
            return "4";
        }

        return "1";
    }

    public String getToken() {
        // A stored non-String value under "token" fails with ClassCastException where the caller
        // receives it.
        return getValue("token", "");
    }

    public String getChannel() {
        String value = getValue("channel", "");
        // A stored empty string counts as unset and falls back to "app".
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "app";
    }

    /**
     * 服务网关地址
     */
    public String getApiHost() {
        // 调试环境改用调试服务器地址
        if (isAjxDebug()) {
            // The override is used only when the debug flag is on and the stored value is
            // non-empty. Otherwise this returns the param, which is null if missing.
            String host = getValue("changeHost", "");
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        }
        return getParam("apiHost");
    }

    /**
     * 是否是调试包
     *
     */
    public boolean isAjxDebug() {
        // Boolean.valueOf ignores case and returns false for null, so only some casing of "true"
        // turns debugging on.
        return Boolean.valueOf(getParam("isAjxDebug"));
    }

    /**
     * 用户是否同意隐私协议
     */
    public boolean isAgreePrivacy() {
        // Returns false when nothing was stored, as before consent is given.
        return getValue("isAgreePrivacy", Boolean.FALSE);
    }

    /**
     * 获取host
     */
    public String getLogHost() {
        // 调试环境改用调试服务器地址
        if (isAjxDebug()) {
            // Shares the "changeHost" key with getApiHost, so one override redirects both hosts.
            String host = getValue("changeHost", "");
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        }
        return getParam("logHost");
    }

    /**
     * 获取存储的value
     *
     * @param key           键
     * @param defaultValue  默认值
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue) {
        synchronized (store) {
            if (store.contains(key)) {
                return (T) store.get(key);
            } else {
                return defaultValue;
            }
        }
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getString(String key, String defaultValue) {
        String value = getParam(key);
        // Only a missing key gives the default; an empty string is returned as stored.
        return value == null ? defaultValue : value;
    }

    @ColorInt
    public int getColor(String key) {
        return ColorParser.parseColor(getParam(key));
    }

    public String getAppName(Context context) {
        // labelRes is 0 when the label is a literal string rather than a resource, and
        // getString(0) then throws Resources.NotFoundException.
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * 判断是否是任意一个App
     *
     * @return isAnyOneApp
     */
    public boolean isAnyOneApp() {
        // parseBoolean ignores case, so "TRUE" counts here but not in getTerminalId.
        return Boolean.parseBoolean(getParam("isOneApp")) ||
                Boolean.parseBoolean(getParam("isCruiseOneApp")) ||
                Boolean.parseBoolean(getParam("isEtravelOneApp"));
    }
}
