package unnamed;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.autonavi.gdtaojin.camera.ApiChecker;

public class CameraController {

    public Camera camera;
    public CameraHelper helper = null;

    public void initHelper() {
        helper = CameraHelper.getInstance();
    }

    /**
     * Returns null until initHelper has been called. If opening throws, the previously held
     * camera, possibly null, is returned.
     */
    public Camera openCameraById(int cameraId) {
        if (helper != null) {
            try {
                camera = helper.open(cameraId);
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
            return camera;
        }
        return null;
    }

    public Camera.Parameters getParameters() {
        if (camera == null) {
            return null;
        }
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters params) {
        if (camera == null) {
            return;
        }
        try {
            camera.setParameters(params);
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }

    public void bindPreviewDisplay(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }

    public void setDisplayOrientation(int orientation) {
        if (camera == null) {
            return;
        }
        // On devices failing the API check, the orientation is left unchanged without notice.
        if (ApiChecker.AT_LEAST_8) {
            try {
                camera.setDisplayOrientation(orientation);
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
        }
    }

    @TargetApi(16)
    public void setFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
        if (camera == null) {
            return;
        }
        if (ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
            camera.setAutoFocusMoveCallback(callback);
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview) {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(shutter, raw, postview);
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }

    public void stopPreview() {
        if (camera == null) {
            return;
        }
        // Unlike most methods here, exceptions from the camera reach the caller.
        camera.stopPreview();
    }

    /**
     * Falls back to the shared helper instance when initHelper was never called. Clearing camera
     * turns later calls into no-ops.
     */
    public void release() {
        if (helper != null) {
            helper.release();
        } else {
            CameraHelper.getInstance().release();
        }
        camera = null;
    }

    public void releaseFocus() {
        if (helper != null) {
            helper.releaseFocus();
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        // Exceptions from autoFocus are not caught here.
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        if (camera == null) return;

        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException exp) {
            ErrorReporter2.report(exp);
        }
    }

    public void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
    }
}
