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
}
