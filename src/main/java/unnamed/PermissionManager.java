/*
 * Permission, location and Wi-Fi settings and privacy-consent queries for the app. Most members
 * are left to the implementer; the two default methods build on the top activity and on
 * getPermissionNames.
 */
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

    /** True when the top activity should explain why it asks for the permission. */
    default boolean shouldShowRationale(String permission) {
        // With no activity on top there is nothing to ask, so the answer is false.
        Activity activity = ActivityProvider.getTopActivity();
        // Android answers false both before the first request and after the user chose not to be
        // asked again.
        return activity != null && activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * What to tell the user when the permission was refused.
     */
    default String getDeniedMessage(String permission) {
        // The text comes from the implementer's getPermissionNames for a one-element list, so the
        // name shown is whatever that method gives for this permission.
        return "请在设置中开启" + getPermissionNames(java.util.Collections.singletonList(permission)) + "权限";
    }

    boolean isRequesting(String permission);

    void requestPermission(@NonNull String permission, @NonNull PermissionCallback callback);

    void requestPermissions(@NonNull String[] permissions, @NonNull PermissionCallback callback);

    void requestPermissionWithReason(@NonNull String permission, String reason, @NonNull PermissionCallback callback);

    void requestPermissionsWithReason(@NonNull String[] permissions, String reason, @NonNull PermissionCallback callback);

    void requestPermissionWithPrompt(@NonNull String permission, String reason, @NonNull PermissionCallback callback);

    boolean hasRequiredPermissions();

    void handlePermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void openPermissionSettings();

    int getPermissionStatus();

    boolean isPrivacyAgreed();

    void openWifiSettings();
}
