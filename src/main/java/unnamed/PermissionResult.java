package unnamed;

/**
 * How a permission request ended: granted only when every permission asked for was.
 */
public class PermissionResult {
    public final boolean granted;

    public PermissionResult(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
