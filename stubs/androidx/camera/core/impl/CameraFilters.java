// Stand-in for CameraX's internal camera-filter helper: checks the list a filter is given.
package androidx.camera.core.impl;

import java.util.List;

public class CameraFilters {
    public static void o0o0o(List cameras) {
        if (cameras == null) {
            throw new IllegalArgumentException("No camera list to filter");
        }
    }
}
