package unnamed;

/**
 * Told how a permission request ended.
 */
public interface PermissionCallback {
    void onResult(PermissionResult result);
}
