package unnamed;

/**
 * The result of a permission request: granted when every permission asked for is granted; the
 * permission named is the first one denied, or the first one asked for.
 */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }

    public PermissionResult(boolean granted) {
        this(null, granted);
    }

    public PermissionResult(boolean granted, String permission) {
        this(permission, granted);
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }
}
