/*
 * Static typed accessors over one key-value store, "Aui_multi_Cache_cp", which getCache looks up
 * through ServiceLocator on every call rather than holding it in a field. Each getter/setter pair
 * shares one fixed key. Getters return a fallback when nothing is stored: "" for strings, "0" for
 * the base bundle version, 0 for ints and false for the switch. Two key families take a suffix, so
 * a reader must build the same full key as the writer. initDefaults writes explicit reset values
 * for the multi-login and multi-bundle entries.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class AjxPrefsCache
{
    /**
     * Pairs with setLastCheckUpdateResponse on "last_check_update_response_multi"; returns ""
     * until a value has been written.
     */
    public static String getLastCheckUpdateResponse(final Context context) {
        return getCache(context).getString("last_check_update_response_multi", "");
    }
    
    public static void setLastCheckUpdateResponse(final Context context, final String value) {
        getCache(context).putString("last_check_update_response_multi", value);
    }
    
    /**
     * Returns "" until setLastCheckUpdateTask has written a value.
     */
    public static String getLastCheckUpdateTask(final Context context) {
        return getCache(context).getString("last_check_update_task_multi", "");
    }
    
    public static void setLastCheckUpdateTask(final Context context, final String value) {
        getCache(context).putString("last_check_update_task_multi", value);
    }
    
    /**
     * Returns "" when no engine version has been stored.
     */
    public static String getMultiUpdateEngineVersion(final Context context) {
        return getCache(context).getString("ajx_multi_update_engine_version", "");
    }
    
    public static void setMultiUpdateEngineVersion(final Context context, final String value) {
        getCache(context).putString("ajx_multi_update_engine_version", value);
    }
    
    /**
     * The key is suffixed with eid, and "0" is returned when nothing is stored.
     */
    public static String getBaseBundleVersion(final Context context, final String eid) {
        return getCache(context).getString("ajx_base_bundle_version" + eid, "0");
    }
    
    /**
     * The setter always suffixes the key with the current yyEid. A read only sees this value when
     * it passes that same id as eid.
     */
    public static void setBaseBundleVersion(final Context context, final String version) {
        getCache(context).putString("ajx_base_bundle_version" + AppEnvironment.INSTANCE.getYyEid(), version);
    }
    
    /**
     * The suffix eid must match between the getter and setter for the value to round-trip.
     */
    public static String getBaseBundleBreakInfo(final Context context, final String eid) {
        return getCache(context).getString("ajx_base_bundle_breakInfo" + eid, "");
    }
    
    /**
     * Unlike setBaseBundleVersion, the caller supplies the eid suffix here. For example, writing
     * with eid "7" stores under "ajx_base_bundle_breakInfo7", and only getBaseBundleBreakInfo with
     * "7" reads it back.
     */
    public static void setBaseBundleBreakInfo(final Context context, final String eid, final String value) {
        getCache(context).putString("ajx_base_bundle_breakInfo" + eid, value);
    }
    
    public static String getMultiBundleNames(final Context context) {
        return getCache(context).getString("ajx_multi_bundle_names", "");
    }
    
    public static void setMultiBundleNames(final Context context, final String value) {
        getCache(context).putString("ajx_multi_bundle_names", value);
    }
    
    public static String getMultiBundleInfo(final Context context) {
        return getCache(context).getString("ajx_multi_bundle_info", "");
    }
    
    public static void setMultiBundleInfo(final Context context, final String value) {
        getCache(context).putString("ajx_multi_bundle_info", value);
    }
    
    public static String getShellBundleInfo(final Context context) {
        return getCache(context).getString("ajx_shell_bundle_info", "");
    }
    
    public static void setShellBundleInfo(final Context context, final String value) {
        getCache(context).putString("ajx_shell_bundle_info", value);
    }
    
    /**
     * Reads "ajx_first_login_flag"; 0 is returned both when nothing is stored and after
     * initDefaults.
     */
    public static int getFirstLoginFlag(final int n, final Context context) {
        return getCache(context).getInt("ajx_first_login_flag", 0);
    }
    
    public static void setFirstLoginFlag(final int n, final Context context, final int flag) {
        getCache(context).putInt("ajx_first_login_flag", flag);
    }
    
    /**
     * Reads "ajx_multi_login_cp_state"; 0 is returned when nothing is stored.
     */
    public static int getMultiLoginCpState(final int n, final Context context) {
        return getCache(context).getInt("ajx_multi_login_cp_state", 0);
    }
    
    public static void setMultiLoginCpState(final int n, final Context context, final int state) {
        getCache(context).putInt("ajx_multi_login_cp_state", state);
    }
    
    public static void setEngineSwitchState(final Context context, final boolean enabled) {
        getCache(context).putBoolean("AJX_ENGINE_SWITCH_STATE", enabled);
    }
    
    /**
     * Defaults to false, so the switch reads as off until setEngineSwitchState(true) is called.
     */
    public static boolean getEngineSwitchState(final Context context) {
        return getCache(context).getBoolean("AJX_ENGINE_SWITCH_STATE", false);
    }
    
    /**
     * Writes the same values the getters use as fallbacks: state 0, info "", names "" and flag 0.
     * After this call the entries read as if empty but are stored explicitly. AppEnvironment's app
     * context must already be available.
     */
    public static void initDefaults() {
        final Application application = AppEnvironment.INSTANCE.getAppContext().getApplication();
        setMultiLoginCpState(3, application, 0);
        setMultiBundleInfo(application, "");
        setMultiBundleNames(application, "");
        setFirstLoginFlag(1, application, 0);
    }
    
    /**
     * Every accessor in this class goes through here, so changing the store name moves all keys at
     * once.
     */
    public static PrefsEditor getCache(final Context context) {
        return ServiceLocator.get(KeyValueStore.class).get("Aui_multi_Cache_cp");
    }
}
