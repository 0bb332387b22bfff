package unnamed;

import java.util.List;

/**
 * The permissions of a request whose answer came back.
 */
public class PermissionRequestResult {
    public final List<String> permissions;

    public PermissionRequestResult(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
