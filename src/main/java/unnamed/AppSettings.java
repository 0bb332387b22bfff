package unnamed;

/**
 * The app's local settings (the store "SharedPreferences").
 */
public class AppSettings {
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
