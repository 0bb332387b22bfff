/*
 * Camera filter that passes the candidate list to CameraFilters.o0o0o and then returns that same
 * list instance.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.List;

public final class DefaultCameraFilter implements CameraFilter {
    
    public static final DefaultCameraFilter INSTANCE = new DefaultCameraFilter();
    
    @Override
    public final List filter(List list) {
        CameraFilters.o0o0o(list);
        return list;
    }
}
