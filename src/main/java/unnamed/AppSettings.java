package unnamed;

/**
 * The app's local settings (the store "SharedPreferences").
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** Whether the driver is logged in; LoginChecker reads it back. */
    public void setLoginState(boolean loggedIn) {
        ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .putBoolean("login_state", loggedIn);
    }

    /** The map zoom the main screen starts at (12), unless the settings hold another ("default_zoom"). */
    public static float getDefaultZoom() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getFloat("default_zoom", 12);
    }

    /** Whether the route-sharing map view stays hidden on the main screen. */
    public static boolean isSctxViewHidden() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getBoolean("sctxViewHidden", false);
    }

    /** Whether location SDK errors are reported (cloud config "location_error_report"). */
    public static boolean isErrorReportEnabled() {
        return ServiceLocator.get(ConfigService.class).getBoolean("location_error_report", false);
    }

    /** Hours the cached adcode stays valid (cloud config "adcode_cache_hours"), 6 by default. */
    public static int getCacheHours() {
        try {
            return Integer.parseInt(ServiceLocator.get(ConfigService.class).getString("adcode_cache_hours", "6"));
        } catch (NumberFormatException e) {
            return 6;
        }
    }

    /** The navigation SDK's custom cloud config (cloud config "ajx_cloud_nativeCloud"). */
    public static String getCustomKey() {
        return ServiceLocator.get(ConfigService.class).getString("ajx_cloud_nativeCloud", "");
    }

    /** Whether the route-sharing SDK runs in debug mode. */
    public static boolean isDebugMode() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getBoolean("debugMode", false);
    }
}
