package unnamed;

/**
 * How a permission request ended: granted only when every permission asked for was.
 */
public class PermissionResult {
    public final boolean granted;
    /** The permission asked for, when one was. */
    public String permission;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public PermissionResult(boolean granted, String permission) {
        this(granted);
        this.permission = permission;
    }

    public boolean isGranted() {
        return granted;
    }

    public String getPermission() {
        return permission;
    }
}
