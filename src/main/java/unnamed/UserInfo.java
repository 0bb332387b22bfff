package unnamed;

/**
 * The logged-in driver as the local settings hold it.
 */
public class UserInfo {
    public String getToken() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getString("login_token_key", "");
    }

    /** How the driver logged in ("login_type"), 0 when not known. */
    public int getLoginType() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getInt("login_type", 0);
    }
}
