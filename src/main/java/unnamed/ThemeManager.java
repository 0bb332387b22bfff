package unnamed;

import android.content.SharedPreferences;

/**
 * The app's theme as the script side sets it (colours and icons of the H5 bars), kept in the
 * store "theme".
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getPrefs() {
        return ServiceLocator.get(KeyValueStore.class).get("theme");
    }
}
