/*
 * Keeps at most one open Camera1 device behind one shared instance. The open, release and
 * focus-cancel methods all lock on that instance, so they never interleave.
 */
package unnamed;

import android.hardware.Camera;

/**
 * The one Camera1 device the app holds open.
 */
public class CameraHelper {
    private static final CameraHelper INSTANCE = new CameraHelper();
    public Camera camera;

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    public synchronized Camera open(int cameraId) {
        // Any device already held is released first, because Camera.open fails while that camera
        // is still in use.
        release();
        camera = Camera.open(cameraId);
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public synchronized void releaseFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }
}
