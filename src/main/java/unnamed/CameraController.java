/*
 * Drives one android.hardware.Camera for a live preview and for still capture, and reports open,
 * close, frame and picture events to a Callbacks listener. start finds the camera whose facing
 * matches, opens it and loads its Parameters. It then writes sizes, rotation, focus and flash into
 * that one shared Parameters object, applies it with one setParameters call and starts a buffered
 * preview. Preview frames reach the listener on a background HandlerThread. Changes to
 * orientation, facing, flash and focus go back through the same path, stopping and restarting
 * preview where the camera needs it. A second group of thin wrappers works on the same camera
 * field through CameraHelper.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.collection.SparseArrayCompat;

import com.autonavi.gdtaojin.camera.ApiChecker;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.ocr.cameraview.AspectRatio;
import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraController {

    public final RatioSizeMap supportedSizes;
    public CameraPreview preview;
    /**
     * The single preview callback buffer, sized for the current preview size, which the camera
     * fills and the handler passes to the listener.
     */
    public byte[] buffer;
    public AspectRatio aspectRatio;
    /**
     * Parameters read once on open and then edited in place; changes take effect only when
     * applyParameters pushes them back to the camera.
     */
    public Camera.Parameters parameters;
    /**
     * Reused by findCameraId for each camera it probes, so after a match it holds that camera's
     * facing and sensor orientation for the rotation maths.
     */
    public final Camera.CameraInfo cameraInfo;
    /**
     * Requested camera facing, -1 until set; while it matches no camera, findCameraId yields -1
     * and openCamera opens nothing.
     */
    public int facing;
    public int cameraId;
    public Callbacks listener;
    /**
     * True while a preview is wanted; chooseSizes and setupPreviewDisplay use it to decide whether
     * to restart preview after stopping it.
     */
    public boolean previewing;
    /**
     * Device rotation in degrees (0, 90, 180 or 270), used for both the picture and the display
     * rotation.
     */
    public int deviceOrientation = 0;
    public Camera camera;
    public Handler handler;
    /**
     * Guards captureStill so only one takePicture is in flight; it is cleared when the picture
     * arrives or the call throws.
     */
    public final AtomicBoolean capturing;
    /**
     * Index into FLASH_MODES, not the mode string itself.
     */
    public int flashMode;
    public boolean autoFocus;
    /**
     * Maps flashMode indexes to the flash mode strings of Camera.Parameters; an index that is not
     * present gives null, which no supported list contains.
     */
    public static final SparseArrayCompat<String> FLASH_MODES = new SparseArrayCompat<>();

    /**
     * Set by startPreview when there is no camera or parameters, or when starting preview throws;
     * start returns its negation.
     */
    public boolean previewError;

    static {
        FLASH_MODES.put(0, "off");
        FLASH_MODES.put(1, "on");
        FLASH_MODES.put(2, "torch");
        FLASH_MODES.put(3, "auto");
        FLASH_MODES.put(4, "red-eye");
    }

    public CameraController(Callbacks listener, CameraPreview preview) {
        this.capturing = new AtomicBoolean(false);
        this.cameraInfo = new Camera.CameraInfo();
        this.supportedSizes = new RatioSizeMap();
        new RatioSizeMap();
        this.facing = -1;
        this.previewError = false;
        this.listener = listener;
        this.preview = preview;
        // When the preview surface changes on an open camera, the new surface is bound first and
        // then sizes are chosen again for the new preview ratio.
        preview.setCallback(new CameraPreview.Callback() {
            @Override
            public void onSurfaceChanged() {
                if (CameraController.this.camera != null) {
                    CameraController.this.setupPreviewDisplay();
                    CameraController.this.chooseSizes();
                }
            }
        });
    }

    public ImageSize getPreviewSize() {
        if (this.parameters == null) {
            return null;
        }
        Camera.Size previewSize = this.parameters.getPreviewSize();
        if (previewSize != null) {
            return new ImageSize(previewSize.width, previewSize.height);
        }
        return null;
    }

    public int getFacing() {
        return this.facing;
    }

    public ImageSize getPictureSize() {
        if (this.parameters == null) {
            return null;
        }
        Camera.Size pictureSize = this.parameters.getPictureSize();
        if (pictureSize != null) {
            return new ImageSize(pictureSize.width, pictureSize.height);
        }
        return null;
    }

    public AspectRatio getAspectRatio() {
        return this.aspectRatio;
    }

    public abstract static class Callbacks {

        public void onCameraOpened(CameraController cameraController) {
        }

        public void onCameraClosed(CameraController cameraController) {
        }

        public void onPreviewFrame(CameraController cameraController, byte[] data) {
        }

        public void onPictureTaken(CameraController cameraController, byte[] data) {
        }
    }

    /**
     * Picks the preview and picture sizes whose ratio is closest to the preview's ratio,
     * preferring the wider size on a tie and falling back to the widest size.
     */
    public final void chooseSizes() {
        float ratio = this.preview.getRatio();
        List<Camera.Size> supportedPreviewSizes = this.parameters.getSupportedPreviewSizes();
        Camera.Size largestPreview = supportedPreviewSizes.get(0);
        // Only 90 counts as portrait, so at 270 the ratio is measured the landscape way.
        boolean portrait = this.deviceOrientation == 90;
        Camera.Size bestPreview = null;
        int bestPreviewWidth = 0;
        float bestPreviewDiff = -1.0f;
        for (Camera.Size size : supportedPreviewSizes) {
            // The size ratio is turned to match the preview: width/height in portrait,
            // height/width otherwise. For example, 1920x1080 in landscape gives 1080/1920 =
            // 0.5625, which against a preview ratio of 0.5625 is a diff of 0; the -1 start makes
            // the first size always win.
            float diff = Math.abs((portrait ? size.width * 1.0f / size.height : size.height * 1.0f / size.width) - ratio);
            if (bestPreviewDiff < 0.0f || diff < bestPreviewDiff
                    || Math.abs(diff - bestPreviewDiff) < 1.0E-6f && size.width > bestPreviewWidth) {
                bestPreviewWidth = size.width;
                bestPreview = size;
                bestPreviewDiff = diff;
            }
            if (size.width > largestPreview.width) {
                largestPreview = size;
            }
        }
        List<Camera.Size> supportedPictureSizes = this.parameters.getSupportedPictureSizes();
        Camera.Size largestPicture = supportedPictureSizes.get(0);
        Camera.Size bestPicture = null;
        int bestPictureWidth = 0;
        float bestPictureDiff = -1.0f;
        for (Camera.Size size : supportedPictureSizes) {
            float diff = Math.abs((portrait ? size.width * 1.0f / size.height : size.height * 1.0f / size.width) - ratio);
            if (bestPictureDiff < 0.0f || diff < bestPictureDiff
                    || Math.abs(diff - bestPictureDiff) < 1.0E-6f && size.width > bestPictureWidth) {
                bestPictureWidth = size.width;
                bestPicture = size;
                bestPictureDiff = diff;
            }
            if (size.width > largestPicture.width) {
                largestPicture = size;
            }
        }
        // The camera does not accept a preview-size change while preview runs, so preview is
        // stopped before the new parameters go in and restarted only if it had been running.
        if (this.previewing) {
            this.camera.stopPreview();
        }
        Camera.Size previewSize = bestPreview != null ? bestPreview : largestPreview;
        this.parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = bestPicture != null ? bestPicture : largestPicture;
        this.parameters.setPictureSize(pictureSize.width, pictureSize.height);
        this.parameters.setRotation(this.calculatePictureRotation(this.deviceOrientation));
        // Focus and flash are written into the same Parameters object so the single
        // applyParameters call below sets everything together.
        this.updateAutoFocus(this.autoFocus);
        this.updateFlashMode(this.flashMode);
        this.applyParameters(this.parameters);
        if (this.previewing) {
            this.startPreview();
        }
    }

    /**
     * Gives the JPEG rotation for setRotation. A sensor orientation of -1 counts as 0. Example: a
     * back camera at 90 with the device at 90 is sideways, so (90+90+180)%360 = 0; with the device
     * at 0 it is 90. A front camera at 270 with the device at 90 gives (90+270)%360 = 0.
     */
    public final int calculatePictureRotation(int deviceOrientation) {
        int cameraOrientation;
        if (this.cameraInfo.orientation == -1) {
            cameraOrientation = 0;
        } else {
            cameraOrientation = this.cameraInfo.orientation;
        }
        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (deviceOrientation + cameraOrientation) % 360;
        }
        if (isSideways(deviceOrientation)) {
            return (cameraOrientation + deviceOrientation + 180) % 360;
        }
        return (deviceOrientation + cameraOrientation) % 360;
    }

    public void setFlashMode(int flashMode) {
        // Parameters are pushed only when the index changes and updateFlashMode actually wrote a
        // mode.
        if (flashMode != this.flashMode && updateFlashMode(flashMode)) {
            this.applyParameters(this.parameters);
        }
    }

    public void setFacing(int facing) {
        // A new facing on an open camera needs a full stop and start, because the camera id,
        // parameters and sizes all change.
        if (this.facing != facing) {
            this.facing = facing;
            if (isCameraOpened()) {
                stop();
                start();
            }
        }
    }

    public final void captureStill() {
        // getAndSet lets only the first of overlapping calls start a capture; later calls do
        // nothing until the flag is cleared.
        if (!this.capturing.getAndSet(true)) {
            try {
            // Only the JPEG callback is given, so the listener receives compressed bytes.
            this.camera.takePicture(null, null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
                    // The flag is cleared before the listener runs so the listener may start
                    // another capture.
                    CameraController.this.capturing.set(false);
                    CameraController.this.listener.onPictureTaken(CameraController.this, data);
                    try {
                        camera.cancelAutoFocus();
                    } catch (RuntimeException e) {
                        ErrorReporter.report(e);
                    }
                    // The camera stops preview after taking a picture, so it is restarted here.
                    CameraController.this.startPreview();
                }
            });
            } catch (RuntimeException e) {
                // If takePicture throws at once, no callback will ever clear the flag, so it is
                // cleared here before rethrowing, which lets takePicture retry.
                this.capturing.set(false);
                throw e;
            }
        }
    }

    public final void findCameraId() {
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            // Takes the first camera whose facing matches; if none matches, or the query throws,
            // cameraId becomes -1.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, this.cameraInfo);
                if (this.cameraInfo.facing == this.facing) {
                    this.cameraId = i;
                    return;
                }
            }
            this.cameraId = -1;
        } catch (Exception e) {
            ActionLogger.logMessage("sdk", "camera_open_exception", e.getMessage());
            this.cameraId = -1;
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        if (this.autoFocus != autoFocus && updateAutoFocus(autoFocus)) {
            this.applyParameters(this.parameters);
        }
    }

    /**
     * previewing is set before startPreview so that later size and surface changes restart the
     * preview. The result is false when the camera failed to open or preview failed to start.
     */
    public boolean start() {
        findCameraId();
        openCamera();
        // If the surface is not ready yet, the preview callback's onSurfaceChanged binds it later.
        if (this.preview.isReady()) {
            setupPreviewDisplay();
        }
        this.previewing = true;
        startPreview();
        return !this.previewError;
    }

    public int getOrientation() {
        return calculatePictureRotation(this.deviceOrientation);
    }

    public final void applyParameters(Camera.Parameters params) {
        // Does nothing while no camera is open; a rejected parameter set is reported and the
        // camera keeps its old settings.
        if (params != null && this.camera != null) {
            try {
                this.camera.setParameters(params);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void setDeviceOrientation(int deviceOrientation) {
        if (this.deviceOrientation != deviceOrientation) {
            this.deviceOrientation = deviceOrientation;
            // With a camera open, sizes and rotation are chosen again, because portrait flips the
            // ratio used by chooseSizes.
            if (this.camera != null) {
                chooseSizes();
                updateDisplayOrientation();
            }
        }
    }

    /**
     * Gives the preview rotation for setDisplayOrientation. Front cameras are mirrored, so the
     * angle is negated. Example: front sensor at 270 with the device at 0 gives (360-270)%360 =
     * 90; back sensor at 90 with the device at 90 gives (90-90+360)%360 = 0.
     */
    public final int computeDisplayOrientation(int deviceOrientation) {
        if (this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((this.cameraInfo.orientation + deviceOrientation) % 360)) % 360;
        }
        return ((this.cameraInfo.orientation - deviceOrientation) + 360) % 360;
    }

    public boolean isCameraOpened() {
        return this.camera != null;
    }

    public int getFlashMode() {
        return this.flashMode;
    }

    /**
     * While the camera is open: a supported requested mode is set; otherwise, if the current mode
     * is unsupported (or there is no list), flash is forced to off and index 0; otherwise nothing
     * changes and the result is false. While the camera is closed, only the index is stored, and
     * chooseSizes applies it after opening.
     */
    public final boolean updateFlashMode(int flashMode) {
        if (isCameraOpened()) {
            List<String> supportedFlashModes = this.parameters.getSupportedFlashModes();
            String requestedMode = FLASH_MODES.get(flashMode);
            if (supportedFlashModes != null && supportedFlashModes.contains(requestedMode)) {
                this.parameters.setFlashMode(requestedMode);
                this.flashMode = flashMode;
                return true;
            }
            String currentMode = FLASH_MODES.get(this.flashMode);
            if (supportedFlashModes == null || !supportedFlashModes.contains(currentMode)) {
                this.parameters.setFlashMode("off");
                this.flashMode = 0;
                return true;
            }
            return false;
        }
        this.flashMode = flashMode;
        return false;
    }

    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
            // The listener is told only after the field is cleared, so isCameraOpened is already
            // false inside onCameraClosed.
            this.listener.onCameraClosed(this);
        }
    }

    public void stop() {
        if (this.handler != null) {
            // Quitting the looper ends the frame thread; frames still queued there are dropped.
            this.handler.getLooper().quit();
        }
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        this.previewing = false;
        releaseCamera();
    }

    public final boolean updateAutoFocus(boolean autoFocus) {
        // The wish is stored first even while closed, so chooseSizes can apply it once the camera
        // opens.
        this.autoFocus = autoFocus;
        if (isCameraOpened()) {
            List<String> supportedFocusModes = this.parameters.getSupportedFocusModes();
            if (supportedFocusModes != null && !supportedFocusModes.isEmpty()) {
                // Order of preference: continuous-picture only when auto focus is wanted, then
                // fixed, then auto, then whatever the camera lists first. The result is true
                // whenever a mode was written, even if it is unchanged.
                if (autoFocus && supportedFocusModes.contains("continuous-picture")) {
                    this.parameters.setFocusMode("continuous-picture");
                } else if (supportedFocusModes.contains("fixed")) {
                    this.parameters.setFocusMode("fixed");
                } else if (supportedFocusModes.contains("auto")) {
                    this.parameters.setFocusMode("auto");
                } else {
                    this.parameters.setFocusMode(supportedFocusModes.get(0));
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean setAspectRatio(AspectRatio ratio) {
        // While closed, or before any ratio is set, the ratio is just stored without a check.
        if (this.aspectRatio == null || !isCameraOpened()) {
            this.aspectRatio = ratio;
            return true;
        } else if (this.aspectRatio.equals(ratio)) {
            return false;
        } else {
            // Changing the ratio of an open camera needs sizes for it in supportedSizes; otherwise
            // it throws instead of changing it.
            if (this.supportedSizes.sizesFor(ratio) != null) {
                this.aspectRatio = ratio;
                chooseSizes();
                return true;
            }
            throw new UnsupportedOperationException(ratio + " is not supported");
        }
    }

    public void takePicture() {
        if (!isCameraOpened()) {
            return;
        }
        try {
            // In continuous focus, focus is cancelled and one focus pass is run, and the capture
            // starts in its callback whether focus succeeded or not.
            if (isContinuousFocus()) {
                this.camera.cancelAutoFocus();
                this.camera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, android.hardware.Camera camera) {
                        CameraController.this.captureStill();
                    }
                });
            } else {
                captureStill();
            }
        } catch (RuntimeException e) {
            // On any runtime error, one direct capture is tried without focusing; if that also
            // throws, the error is only logged with its stack trace.
            try {
                captureStill();
            } catch (RuntimeException retryError) {
                Map<String, String> logFields = new HashMap<>();
                logFields.put("action", "takePicture");
                logFields.put("msg", Log.getStackTraceString(retryError));
                ActionLogger.logFields("native", "exception", logFields);
            }
        }
    }

    public final void updateDisplayOrientation() {
        // Errors from setDisplayOrientation are caught as Throwable and logged with the chosen
        // degrees, so opening goes on.
        int displayOrientation = computeDisplayOrientation(this.deviceOrientation);
        try {
            this.camera.setDisplayOrientation(displayOrientation);
        } catch (Throwable t) {
            Map<String, String> logFields = new HashMap<>();
            logFields.put("degrees", displayOrientation + "");
            logFields.put("msg", t.getMessage());
            ActionLogger.logFields("sdk", "camera_open_exception", logFields);
        }
    }

    public final void openCamera() {
        // An open camera is released first (which notifies onCameraClosed) before another is
        // opened.
        if (this.camera != null) {
            releaseCamera();
        }
        if (this.cameraId >= 0) {
            try {
                this.camera = Camera.open(this.cameraId);
            } catch (Exception e) {
                ActionLogger.logMessage("sdk", "camera_open_exception", e.getMessage());
                ServiceLocator.getService(ToastService.class).showToast("请检查" + AMapAppGlobal.getApplication().getResources().getString(R.string.app_name) + "是否有摄像头权限");
                return;
            }
            // Parameters must be loaded before chooseSizes, which reads the supported lists from
            // them.
            this.parameters = this.camera.getParameters();
            if (this.aspectRatio == null) {
                this.aspectRatio = CameraDefaults.DEFAULT_ASPECT_RATIO;
            }
            chooseSizes();
            updateDisplayOrientation();
            // The listener is told only after sizes, focus, flash and rotation have been applied.
            this.listener.onCameraOpened(this);
        }
    }

    /**
     * While closed, this answers with the requested autoFocus flag instead of a real focus mode.
     */
    public boolean isContinuousFocus() {
        if (!isCameraOpened()) {
            return this.autoFocus;
        }
        String focusMode = this.parameters.getFocusMode();
        return focusMode != null && focusMode.contains("continuous-picture");
    }

    @SuppressLint({"NewApi"})
    public final void setupPreviewDisplay() {
        try {
            // Only SurfaceHolder-based previews are bound here; other output types are left alone.
            if (this.preview.getOutputClass() == SurfaceHolder.class && this.camera != null) {
                boolean wasPreviewing = this.previewing;
                // The preview display is swapped with preview stopped, then preview restarts if it
                // had been running.
                if (wasPreviewing) {
                    this.camera.stopPreview();
                }
                this.camera.setPreviewDisplay(this.preview.getSurfaceHolder());
                if (wasPreviewing) {
                    startPreview();
                }
            }
        } catch (IOException e) {
            ErrorReporter.report(e);
        }
    }

    public final void startPreview() {
        this.previewError = false;
        if (this.parameters == null || this.camera == null) {
            this.previewError = true;
        } else {
            // Each start quits the previous frame thread and makes a new one, so only one
            // processing thread is live.
            if (this.handler != null) {
                this.handler.getLooper().quit();
            }
            HandlerThread handlerThread = new HandlerThread("processThread");
            handlerThread.start();
            this.handler = new Handler(handlerThread.getLooper()) {

                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    // One buffer is shared: the camera fills it, the listener reads it, and only
                    // then is it handed back. Until it is returned the camera has no free buffer
                    // and drops frames, so the frame rate follows how fast the listener works.
                    if (CameraController.this.buffer != null && CameraController.this.listener != null) {
                        CameraController.this.listener.onPreviewFrame(CameraController.this, CameraController.this.buffer);
                        Camera current = CameraController.this.camera;
                        if (current != null) {
                            try {
                                current.addCallbackBuffer(CameraController.this.buffer);
                            } catch (RuntimeException e) {
                                // The camera was released on another thread; the buffer is no longer needed.
                            }
                        }
                    }
                }
            };
            // The buffer is sized from the preview size now in the parameters, so chooseSizes must
            // have run first.
            this.buffer = createBuffer(this.parameters.getPreviewSize());
            this.camera.addCallbackBuffer(this.buffer);
            this.camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {

                @Override
                public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
                    // The camera thread only posts message 1; the frame bytes are read from the
                    // buffer field on the handler thread.
                    CameraController.this.handler.sendEmptyMessage(1);
                }
            });
            try {
                this.camera.startPreview();
            } catch (Exception e) {
                this.previewError = true;
            }
        }
    }

    /** Allocates one NV21 frame for the preview size, plus one spare byte. */
    public final byte[] createBuffer(Camera.Size size) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // Example: 640x480 at the 12 bits per pixel of NV21 gives 640*480*12/8 = 460800 bytes,
        // plus one = 460801.
        byte[] frame = new byte[(int) Math.ceil(size.height * size.width * bitsPerPixel / 8.0) + 1];
        ByteBuffer wrapped = ByteBuffer.wrap(frame);
        if (wrapped.hasArray() && wrapped.array() == frame) {
            return frame;
        }
        throw new IllegalStateException("Failed to create valid buffer for camera.");
    }

    public final boolean isSideways(int degrees) {
        return degrees == 90 || degrees == 270;
    }


    /**
     * Set by initHelper; the wrappers below that go through the helper do nothing, or fall back to
     * the singleton, while it is null.
     */
    public CameraHelper helper = null;

    public void initHelper() {
        helper = CameraHelper.getInstance();
    }

    public Camera openCameraById(int cameraId) {
        if (helper != null) {
            try {
                // On failure the error is reported and the camera field keeps its previous value,
                // which is then returned.
                camera = helper.open(cameraId);
            } catch (Exception e) {
                ErrorReporter.report(e);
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
            ErrorReporter.report(e);
        }
    }

    public void bindPreviewDisplay(SurfaceHolder surfaceHolder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void setDisplayOrientation(int orientation) {
        if (camera == null) {
            return;
        }
        // Rotation is applied only when ApiChecker.AT_LEAST_8 is set; otherwise the call is
        // skipped without a sign.
        if (ApiChecker.AT_LEAST_8) {
            try {
                camera.setDisplayOrientation(orientation);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @TargetApi(16)
    public void setFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
        if (camera == null) {
            return;
        }
        // The callback is set only when ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK is set.
        if (ApiChecker.HAS_AUTO_FOCUS_MOVE_CALLBACK) {
            camera.setAutoFocusMoveCallback(callback);
        }
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback postview) {
        if (camera == null) {
            return;
        }
        try {
            // Unlike captureStill, this overload neither uses the capturing guard nor restarts
            // preview, and its errors are only reported.
            camera.takePicture(shutter, raw, postview);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void stopPreview() {
        if (camera == null) {
            return;
        }
        // Not wrapped in a try, so a runtime error from the camera reaches the caller.
        camera.stopPreview();
    }

    public void release() {
        if (helper != null) {
            // Releases through CameraHelper and clears the field, but does not call onCameraClosed
            // as releaseCamera does.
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
        // Exceptions from autoFocus are not caught here, unlike cancelAutoFocus below.
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        if (camera == null) return;

        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException exp) {
            ErrorReporter.report(exp);
        }
    }
}
