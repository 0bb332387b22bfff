package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The native calls script pages make for account, order, permission and text matters.
 */
public interface BridgeApi {
    void dispatchAjxEvent(IAjxContext ajxContext, String orderJson);

    boolean isLoggedIn();

    void requestOverlayPermission(JsFunctionCallback callback);

    void loginWithToken(String token);

    String transformText(String text, int type);

    void logout();

    String transformTextWithFlag(String text, int type, boolean flag);

    boolean checkPermissionGranted(Context context);
}
