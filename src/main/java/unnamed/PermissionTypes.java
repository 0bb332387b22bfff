/*
 * Classifies a permission: runtime when the system reports it as dangerous, special when it is in
 * a fixed list of permissions granted on a settings screen.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.valdevia.global.AMapAppGlobal;

import java.util.Arrays;
import java.util.List;

/**
 * Runtime (dangerous) permissions are asked for at run time; special ones are granted on a
 * settings screen.
 */
public class PermissionTypes {
    public static final List<String> SPECIAL = Arrays.asList(Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.WRITE_SETTINGS, Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.PACKAGE_USAGE_STATS, Manifest.permission.SCHEDULE_EXACT_ALARM);

    public static boolean isRuntimePermission(String permission) {
        try {
            PermissionInfo info = AMapAppGlobal.getApplication().getPackageManager().getPermissionInfo(permission, 0);
            // getProtection drops the flag bits of the protection level, so a dangerous permission
            // with extra flags still matches; it needs API 28.
            return info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // A permission the system doesn't know counts as not runtime.
            return false;
        }
    }

    public static boolean isSpecialPermission(String permission) {
        // Only list membership; whether the permission is granted is not checked.
        return SPECIAL.contains(permission);
    }
}
