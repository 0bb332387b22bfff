package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The app's runtime permissions, location and Wi-Fi settings and privacy consent.
 */
public interface PermissionManager {
    void openLocationSettings();

    boolean isLocationEnabled();

    boolean isRuntimePermission(String permission);

    boolean isSpecialPermission(String permission);

    int getPermissionState(String permission);

    int getActivityPermissionState(String permission);

    String getPermissionNames(@NonNull List<String> permissions);

    boolean hasPermissions(@NonNull String[] permissions);

    boolean hasPermission(@NonNull String permission);

    void requestPermissionWithReason(@NonNull String permission, String reason, @NonNull PermissionCallback callback);

    /** True when the top activity should explain why it asks for the permission. */
    default boolean shouldShowRationale(String permission) {
        Activity activity = ActivityProvider.getTopActivity();
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    boolean isRequesting(String permission);

    boolean hasRequiredPermissions();

    void handlePermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void openPermissionSettings();

    int getPermissionStatus();

    boolean isPrivacyAgreed();

    void openWifiSettings();
}
