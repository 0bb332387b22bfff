// Stand-in for CameraX's camera filter (androidx.camera is not served here): picks cameras from a list.
package androidx.camera.core;

import java.util.List;

public interface CameraFilter {
    List filter(List cameras);
}
