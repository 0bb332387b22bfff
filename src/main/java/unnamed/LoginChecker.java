package unnamed;

/**
 * Reads the login state AppSettings.setLoginState keeps.
 */
public class LoginChecker {
    public static boolean isLoggedIn() {
        return ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString())
                .getBoolean("login_state", false);
    }
}
