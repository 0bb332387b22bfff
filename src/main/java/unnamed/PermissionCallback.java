package unnamed;

/**
 * Told the result of a permission request.
 */
public interface PermissionCallback {
    void onResult(PermissionResult result);
}
