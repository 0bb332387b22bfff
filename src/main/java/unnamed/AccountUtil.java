package unnamed;

import android.text.TextUtils;

/**
 * Account checks.
 */
public class AccountUtil {
    /** A guest is a user without a login token. */
    public static boolean isGuest() {
        return TextUtils.isEmpty(ServiceLocator.get(UserInfo.class).getToken());
    }
}
