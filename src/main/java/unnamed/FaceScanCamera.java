/*
 * Runs a Camera2 camera behind a TextureView preview, takes still frames on request or on a timer,
 * and writes each frame as a rotated, scaled and cropped JPEG file. Results go to a JS context as
 * events and to an action log. startPreview starts a background handler thread and opens the
 * camera when the texture is ready; openCamera sizes the outputs, takes cameraLock and may start
 * the repeat timer. When the device opens, a preview session with a repeating request is built.
 * takePicture starts a focus and exposure sequence in captureCallback that ends in
 * captureStillPicture, and the ImageReader listener hands each frame to an ImageSaveThread whose
 * success leads to onImageSaved.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FaceScanCamera {
    public static final SparseIntArray ORIENTATION_MAP = new SparseIntArray();
    static {
        ORIENTATION_MAP.append(Surface.ROTATION_0, 90);
        ORIENTATION_MAP.append(Surface.ROTATION_90, 0);
        ORIENTATION_MAP.append(Surface.ROTATION_180, 270);
        ORIENTATION_MAP.append(Surface.ROTATION_270, 180);
    }

    /**
     * These are static, so every constructor overwrites them with its own display metrics and
     * scaleAndCropBitmap reads whichever values were written last; while they are still 0,
     * scaleAndCropBitmap keeps a scale of 1.
     */
    public static int screenWidth = 0;//屏幕宽度
    public static int screenHeight = 0;//屏幕高度
    public static float screenDensity = 0.0f;//屏幕密度

    public TextureView textureView;
    public String cameraId;
    public Context context;
    public IAjxContext jsContext;
    /**
     * Compared with the exact string "true" in openCamera; any other value, including the builder
     * default "false", means no repeat timer is started.
     */
    public String autoScan;
    /**
     * openCamera turns this into milliseconds for both the first delay and the period of the
     * repeat timer, so 3 gives a capture every 3000 ms.
     */
    public int scanInterval;//采集周期,单位秒
    public String cameraType;//摄像头类型

    public long nodeId;

    /**
     * Copied into each ImageParams and passed to ImageUtils.saveBitmap as the output quality.
     */
    public int jpegQuality = 90;

    /**
     * Set by the constructor to the external cache path plus "/scan/"; captureStillPicture names
     * each file in it by the current time in milliseconds.
     */
    public String captureDirectory = "";
    /**
     * Written by captureStillPicture just after the still request is sent, and read by
     * imageAvailableListener when a frame arrives, so each save goes to the file named at the most
     * recent still capture.
     */
    public File captureFile;
    public CameraDevice cameraDevice;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    /**
     * Decides the save path in ImageSaveThread: YUV_420_888 goes through saveYuvImage, JPEG
     * through decodeJpegImage, and any other format is neither saved nor reported.
     */
    public int imageFormat = ImageFormat.YUV_420_888;
    public Size previewSize;
    public ImageReader imageReader;

    public CameraCaptureSession captureSession;
    public CaptureRequest.Builder previewRequestBuilder;
    /**
     * Built once in the session's onConfigured, before any focus or exposure trigger is set on the
     * builder; cancelAutoFocusTrigger reinstalls it to resume plain preview.
     */
    public CaptureRequest repeatingRequest;//会话重复请求

    public boolean surfaceAvailable = false;

    /**
     * Copied into each ImageParams; scaleAndCropBitmap multiplies them by the bitmap-to-screen
     * ratio, so they are measured against the screen's short side rather than the frame.
     */
    public int cropTop;//裁剪区域上边距
    public int cropWidth;//裁剪区域宽度
    public int cropHeight;//裁剪区域高度
    public int cropLeft;//裁剪区域左边距
    /**
     * Set in setUpCameraOutputs from the camera characteristics; saved frames are rotated by 360
     * minus this value.
     */
    public int sensorOrientation;//传感器方向
    /**
     * Filled from the capture result at the moment a still is triggered; onImageSaved reads its
     * length to report whether a face was seen.
     */
    public Face[] detectedFaces;//检测到的人脸
    public int[] faceDetectModes;//支持人脸模式
    /**
     * Set to true in createCameraPreviewSession when the camera lists FULL or SIMPLE face
     * detection; when false, onImageSaved reports every frame as having a face.
     */
    public boolean faceDetectSupported = false;//是否支持人脸检测

    /**
     * Installed by startPreview only when the texture is not yet available; its available callback
     * then opens the camera at the view's size.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            openCamera(width, height);
            surfaceAvailable = true;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The listener detaches itself, and returning true lets the TextureView release the
            // SurfaceTexture itself.
            if (textureView != null) {
                textureView.setSurfaceTextureListener(null);
            }
            surfaceAvailable = false;
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // Only the display transform is redone; the camera is not reopened and previewSize
            // keeps its value.
            configureTransform(width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // Each of the three callbacks gives back the one permit that openCamera took, so a
            // waiting closeCamera can go on whatever the outcome.
            cameraLock.release();
            cameraDevice = camera;
            // The session setup reads cameraDevice, so the field has to be set on the line above
            // first.
            createCameraPreviewSession();
            // Logs willStartCaptureImg with the builder settings; captureType is empty because no
            // capture has been asked for yet.
            Map<String, String> args = new HashMap<>();
            args.put("action","willStartCaptureImg");
            args.put("orderId","");
            JSONObject data = new JSONObject();
            try {
                data.put("nodeID",nodeId);
                data.put("cameraType",cameraType);
                data.put("samplingFrequency",scanInterval);
                data.put("autoScan",autoScan);
                data.put("captureType","");
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
            args.put("data",String.valueOf(data));
            ActionLogger.log("native","facescan",args);

        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            cameraLock.release();
            // Both the device handed in and the stored field are closed, and the field is cleared
            // so startPreview will open the camera again.
            camera.close();
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            cameraLock.release();
            camera.close();
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    };

    /**
     * Runs on backgroundHandler. acquireLatestImage skips older queued frames and returns null
     * when none is waiting; the reader holds at most two images, and each one is closed by its
     * ImageSaveThread.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            try {
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }

                // The crop, orientation and quality values are copied at frame time, so the saver
                // thread does not read fields that a later frame or setup could change.
                ImageParams params  = new ImageParams(imageFormat,sensorOrientation);
                params.cropHeight = cropHeight;
                params.cropWidth = cropWidth;
                params.cropLeft = cropLeft;
                params.cropTop = cropTop;
                params.jpegQuality = jpegQuality;

                ImageSaveThread thread = new ImageSaveThread(image, captureFile, params, new ImageCallback() {
                    @Override
                    public void onError(String msg) {
                        // Only the event name and node id reach JS; the error message is dropped
                        // here.
                        jsContext.invokeJsEvent(new EventInfo.Builder().setEventName("clipException").setNodeId(nodeId).build());
                    }

                    @Override
                    public void onSaved(String filePath) {
                        // Runs on the saver thread, so onImageSaved and the capture requests it
                        // sends run off the camera handler thread.
                        onImageSaved(filePath);
                    }
                });
                thread.start();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

        }
    };

    //预览状态
    //0:初始状态
    //1:等待自动对焦锁定
    //2:等待曝光
    //3:等待曝光状态恢复
    //4:图片已捕获
    public int captureState = 0;
    /**
     * Holds one permit. openCamera takes it, and the state callbacks give it back once the open
     * has finished, whether it opened, disconnected or failed (openCamera and its retry give it
     * back themselves when no open starts). closeCamera takes it so it cannot
     * run while an open is still pending.
     */
    public Semaphore cameraLock = new Semaphore(1);
    /**
     * Created by openCamera when autoScan is "true" and cancelled and cleared by closeCamera.
     */
    public Timer repeatCaptureTimer;
    /**
     * Used by the repeating preview and by every single capture built from previewRequestBuilder;
     * every completed result passes through processCaptureResult, which acts only in states 1 to
     * 3, so results in states 0 and 4 change nothing.
     */
    public CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureResult partialResult) {
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            processCaptureResult(result);
        }

        private void processCaptureResult(CaptureResult result) {
            switch (captureState) {
                // Example: AF FOCUSED_LOCKED with AE SEARCHING calls runPrecapture and moves to
                // state 2; a later result with AE PRECAPTURE moves to 3; a result with AE
                // CONVERGED then moves to 4 and takes the still.
                case 1: //等待自动对焦锁定
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);//获取自动对焦状态
                    // A null AF state means the device reports no focus state, so the still is
                    // taken at once with the faces from this result.
                    if (afState == null) {
                        detectedFaces = result.get(CaptureResult.STATISTICS_FACES);//获取检测到的人脸
                        captureStillPicture();
                    } else if (afState == CaptureResult.CONTROL_AF_STATE_INACTIVE
                            || CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN == afState
                            || CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState
                            || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        // INACTIVE, PASSIVE_SCAN and both LOCKED states count as focus settled;
                        // any other AF state, such as an active scan, leaves the state at 1 to
                        // wait for the next result.
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);//获取自动曝光状态
                        // An unreported or converged exposure lets the still go now; otherwise
                        // runPrecapture moves the state to 2 and starts metering.
                        if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureState = 4;//自动曝光状态正常,已捕获图片
                            detectedFaces = result.get(CaptureResult.STATISTICS_FACES);//获取检测到的人脸
                            captureStillPicture();
                        } else {
                            runPrecapture();//自动曝光状态不正常,开始曝光
                        }
                    }
                    break;
                // Waits for AE to report PRECAPTURE or FLASH_REQUIRED, which shows the precapture
                // sequence has begun, before waiting for it to end in state 3.
                case 2://等待曝光
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);//获取自动曝光状态
                    if (aeState == null
                            || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = 3;//曝光完成
                    }
                    break;
                case 3: //等待自动曝光状态恢复
                    Integer aeState2 = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Any AE state other than PRECAPTURE, or none, counts as the sequence having
                    // finished.
                    if (aeState2 == null || aeState2 != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = 4;//自动曝光状态恢复
                        detectedFaces = result.get(CaptureResult.STATISTICS_FACES);//获取检测到的人脸
                        captureStillPicture();
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Reads every setting through the Builder's static getters, stores this display's metrics in
     * the shared static fields and makes sure the capture directory exists before any frame is
     * saved.
     */
    public FaceScanCamera(Builder builder) {
        this.textureView = Builder.getTextureView(builder);
        this.cameraId = Builder.getCameraId(builder);
        this.context = Builder.getContext(builder);
        this.jsContext = Builder.getJsContext(builder);
        this.autoScan = Builder.getAutoScan(builder);
        this.scanInterval = Builder.getScanInterval(builder);
        this.cameraType = Builder.getCameraType(builder);
        this.nodeId = Builder.getNodeId(builder);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        // getExternalCacheDir is read here with no check, so the context has to have external
        // cache storage when the camera is built.
        captureDirectory = context.getExternalCacheDir().getPath() + "/scan/";
        File file = new File(captureDirectory);
        if (!file.exists()) {
            try {
                file.mkdirs();
            }catch (Exception e){
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Does nothing while a device is open; otherwise it starts a new handler thread and opens the
     * camera now if the texture is ready, or later from surfaceTextureListener.
     */
    public void startPreview() {
        if (cameraDevice != null ) {
            return;
        }
        startBackgroundThread();

        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * The camera is closed while the background looper is still running, and only then is that
     * thread stopped and joined.
     */
    public void release() {
        closeCamera();
        stopBackgroundThread();
    }

    /**
     * Sets the AF start trigger on the shared preview builder, enters state 1 and sends one
     * capture whose results drive processCaptureResult; the trigger stays on the builder until
     * cancelAutoFocusTrigger replaces it with CANCEL.
     */
    public void takePicture(String captureType) {
        // Before the session exists previewRequestBuilder is null; the resulting exception is
        // reported and the logging and events below still run.
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,CaptureRequest.CONTROL_AF_TRIGGER_START);
            captureState = 1;
            if (captureSession != null) {
                captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        Map<String, String> args = new HashMap<>();
        args.put("action","didStartCaptureImg");
        args.put("orderId","");
        JSONObject data = new JSONObject();
        try {
            data.put("nodeID",nodeId);
            data.put("cameraType",cameraType);
            data.put("samplingFrequency",scanInterval);
            data.put("autoScan",autoScan);
            data.put("captureType",captureType);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        args.put("data",String.valueOf(data));
        ActionLogger.log("native","facescan",args);

        // cameraAuthorization is 3 when the permission is held and 1 when it is not; the log below
        // records the same check as a boolean.
        if (hasCameraPermission()) {
            jsContext.invokeJsEvent(
                    new EventInfo.Builder()
                            .setEventName("authorizing")
                            .setNodeId(nodeId)
                            .addContent("cameraAuthorization", 3)
                            .build()
            );
        } else {
            jsContext.invokeJsEvent(
                    new EventInfo.Builder()
                            .setEventName("authorizing")
                            .setNodeId(nodeId)
                            .addContent("cameraAuthorization", 1)
                            .build()
            );
        }
        Map<String, String> authorizationArgs = new HashMap<>();
        authorizationArgs.put("action","didReceiveAuthorization");
        authorizationArgs.put("orderId","");
        JSONObject authorizationData = new JSONObject();
        try {
            authorizationData.put("nodeID",nodeId);
            authorizationData.put("cameraType",cameraType);
            authorizationData.put("samplingFrequency",scanInterval);
            authorizationData.put("autoScan",autoScan);
            authorizationData.put("cameraAuthorization",hasCameraPermission());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        authorizationArgs.put("data",String.valueOf(authorizationData));
        ActionLogger.log("native","facescan",authorizationArgs);

    }

    /**
     * Each call makes a new HandlerThread; its handler carries the camera state, capture and
     * image-available callbacks.
     */
    public final void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public final void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely lets messages that are already due run before the looper stops; the
            // fields are cleared only once join returns, and an interrupt keeps them and restores
            // the interrupt flag.
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public final void setUpCameraOutputs(int width, int height) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The loop variable shadows the field. this.cameraId is not changed here: openCamera
            // opens the id from the builder, so that camera is the one set up.
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // Read before the id check, so it holds the modes of the last camera examined; the
                // loop returns after setting up the opened camera.
                faceDetectModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);

                // Cameras other than the opened one, and one without a stream map, are skipped.
                // The method returns after setting it up.
                if (!cameraId.equals(this.cameraId)) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }
                // The largest output size for imageFormat, by area, sets the aspect ratio that
                // chooseOptimalSize filters on.
                Size largest = Collections.max(Arrays.asList(map.getOutputSizes(imageFormat)), new CompareSizesByArea());
                // The context has to be an Activity; a ClassCastException is not among the
                // exceptions caught below.
                int displayRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                // Example: a portrait display at ROTATION_0 with a sensor at 90 or 270 sets
                // swappedDimensions, so the view and display sizes below are flipped into the
                // sensor's landscape frame.
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                }
                Point displaySize = new Point();
                ((Activity) this.context).getWindowManager().getDefaultDisplay().getSize(displaySize);

                int rotatedPreviewwidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;
                // Example: a 1080x1920 view on a 1080x2340 display with swapped dimensions gives a
                // target of 1920x1080 and limits of 2340x1080, which the caps below cut to
                // 1920x1080.
                if (swappedDimensions) {
                    rotatedPreviewwidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }
                if (maxPreviewWidth > 1920) {
                    maxPreviewWidth = 1920;
                }
                if (maxPreviewHeight > 1080) {
                    maxPreviewHeight = 1080;
                }

                // The same stream map is read again; its imageFormat sizes feed the screen-fit
                // step of chooseOptimalSize.
                StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] sizes = configMap.getOutputSizes(imageFormat);
                // Candidate sizes are those the SurfaceTexture can take, while the screen size
                // passed last is the unswapped display size.
                previewSize = chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewwidth,
                        rotatedPreviewHeight,
                        maxPreviewWidth,
                        maxPreviewHeight,
                        largest,
                        sizes,
                        displaySize.x,
                        displaySize.y
                );

                // The reader uses the preview size, so saved frames have the preview resolution,
                // and it holds at most two images.
                imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), imageFormat, 2);
                imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);
                // Setup ends at the first camera whose id matches; with no match, previewSize and
                // imageReader keep their earlier values.
                return;
            }
        } catch (CameraAccessException | NullPointerException e) {
            ErrorReporter.report(e);
        }
    }

    public boolean hasCameraPermission() {
        // The answer comes from the PermissionManager that ServiceLocator supplies, asked about
        // the camera permission string.
        return ServiceLocator.getService(PermissionManager.class).hasPermission("android.permission.CAMERA");
    }

    /**
     * Outputs are set up before the transform because configureTransform needs previewSize; the
     * permit is taken only after both, just before opening. A 2.5 second wait for the permit that
     * fails throws out of this method.
     */
    @SuppressLint("MissingPermission")
    public final void openCamera(int width, int height) {
        setUpCameraOutputs(width, height);
        configureTransform(width, height);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            // On success the permit is given back by cameraStateCallback when the open finishes.
            manager.openCamera(this.cameraId, cameraStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            // No callback will come, so the permit is given back here.
            cameraLock.release();
            ErrorReporter.report(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }catch (SecurityException e){
            Timer timer = new Timer();
            timer.schedule(new OpenCameraTask(),1000);
        }
        // This step and the authorization event below run whatever the open attempt did.
        // scanInterval must be at least 1, since Timer rejects a period of zero or less with an
        // IllegalArgumentException.
        if ("true".equals(autoScan)) {
            // Seconds to milliseconds in long arithmetic, so an interval of 3 gives a first
            // capture after 3000 ms and then one every 3000 ms. Each call replaces the earlier
            // Timer, and closeCamera cancels it.
            long delay = Long.valueOf(scanInterval)*1000L;
            if (repeatCaptureTimer != null) {
                repeatCaptureTimer.cancel();
            }
            repeatCaptureTimer = new Timer();
            repeatCaptureTimer.schedule(new RepeatCaptureTask(),delay,delay);
        }
        // Sends the same authorization event and log as takePicture.
        if (hasCameraPermission()) {
            jsContext.invokeJsEvent(
                    new EventInfo.Builder()
                            .setEventName("authorizing")
                            .setNodeId(nodeId)
                            .addContent("cameraAuthorization", 3)
                            .build()
            );
        } else {
            jsContext.invokeJsEvent(
                    new EventInfo.Builder()
                            .setEventName("authorizing")
                            .setNodeId(nodeId)
                            .addContent("cameraAuthorization", 1)
                            .build()
            );
        }
        Map<String, String> args = new HashMap<>();
        args.put("action","didReceiveAuthorization");
        args.put("orderId","");
        JSONObject data = new JSONObject();
        try {
            data.put("nodeID",nodeId);
            data.put("cameraType",cameraType);
            data.put("samplingFrequency",scanInterval);
            data.put("autoScan",autoScan);
            data.put("cameraAuthorization",hasCameraPermission());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        args.put("data",String.valueOf(data));
        ActionLogger.log("native","facescan",args);
    }

    /**
     * Waits with no timeout for the permit, so it cannot run while an open is pending. It then
     * stops the timer before closing the session, device and reader, so no repeat capture starts
     * on a closed camera, and returns the permit in finally.
     */
    public final void closeCamera() {
        try {
            cameraLock.acquire();
            if (repeatCaptureTimer != null) {
                repeatCaptureTimer.cancel();
                repeatCaptureTimer = null;
            }
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
    }

    /**
     * Called from onOpened on the handler thread. The texture buffer is set to previewSize so the
     * preview and the reader share one size; the preview request targets only the preview surface,
     * while the session takes both surfaces so stills can target the reader.
     */
    public final void createCameraPreviewSession() {
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            //设置人脸检测mode
            if (faceDetectModes.length > 0) {
                for (int mode = 0; mode < faceDetectModes.length; mode++) {
                    if (faceDetectModes[mode] == CaptureResult.STATISTICS_FACE_DETECT_MODE_FULL
                            || faceDetectModes[mode] == CaptureResult.STATISTICS_FACE_DETECT_MODE_SIMPLE) {
                        faceDetectSupported = true;
                        previewRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CaptureResult.STATISTICS_FACE_DETECT_MODE_SIMPLE);
                        break;
                    }
                }
            }
            // With a null handler the session callbacks run on the calling thread's looper, which
            // is the handler thread when onOpened calls this.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    // If the camera was closed before configuration finished, the new session is
                    // left unused.
                    if (cameraDevice == null) {
                        return;
                    }
                    captureSession = session;
                    try {
                        // Continuous picture focus goes onto the shared builder, so every later
                        // single capture built from it carries this mode plus whatever trigger was
                        // set last.
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        repeatingRequest = previewRequestBuilder.build();
                        captureSession.setRepeatingRequest(repeatingRequest, captureCallback, backgroundHandler);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                }
            }, null);
        } catch (CameraAccessException e) {
            ErrorReporter.report(e);
        }
    }

    public final void onImageSaved(String filePath) {
        String imgPath = "file://sdcard/" + filePath.substring(filePath.indexOf("Android"));
        // "0" is sent only when detection is supported and the faces stored with the last still
        // are empty.
        boolean isDetectedFace = true;
        if (faceDetectSupported && detectedFaces.length <= 0) {
            isDetectedFace = false;
        }
        jsContext.invokeJsEvent(new EventInfo.Builder()
                .setEventName("sampling")
                .setNodeId(nodeId)
                .addContent("imgPath", imgPath)
                .addContent("isDetectedFace", isDetectedFace?"1":"0")
                .addContent("isSupportFaceDetect", faceDetectSupported ? 1 : 0)
                .addContent("preViewWidth", previewSize.getWidth())
                .addContent("preViewHeight", previewSize.getHeight())
                .build());
        // Puts the state machine back to 0 and resumes plain preview, so the next takePicture
        // starts from focus again.
        cancelAutoFocusTrigger();
        Map<String, String> args = new HashMap<>();
        args.put("action","didReceiveData");
        args.put("orderId","");
        JSONObject data = new JSONObject();
        try {
            // nodeID is logged as a string here, where the other logs put the number.
            data.put("nodeID",""+nodeId);
            data.put("cameraType",cameraType);
            data.put("samplingFrequency",scanInterval);
            data.put("autoScan",autoScan);
            data.put("captureData","");
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        args.put("data",String.valueOf(data));
        ActionLogger.log("native","facescan",args);
    }

    /**
     * A JPEG image has one plane holding the compressed bytes, so all of plane 0 is decoded; a
     * failed decode returns null without cropping.
     */
    public static Bitmap decodeJpegImage(Image image, ImageParams params) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);

        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            bitmap = scaleAndCropBitmap(bitmap, params);
        }
        return bitmap;
    }

    /**
     * Builds an NV21 buffer of w*h*3/2 bytes: the luma rows first, then chroma taken only from
     * plane 2 and used as the interleaved VU half. The one-byte-short chroma lengths fit a plane 2
     * buffer that ends one byte before h/2 full rows.
     */
    public static Bitmap saveYuvImage(Image image, ImageParams params, File file) {
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap bitmap = null;
        byte buffer[] = null;
        try {
            buffer = new byte[w * h * 3 / 2];
            int y_len = 0;
            Image.Plane[] planes = image.getPlanes();
            int lenght = planes[0].getBuffer().remaining();
            int ulenght = planes[1].getBuffer().remaining();
            int vlenght = planes[2].getBuffer().remaining();
            int pixelStride = planes[2].getPixelStride();
            int rowStride = planes[2].getRowStride();

            byte[] y_byte = new byte[lenght];
            byte[] u_byte = new byte[ulenght];
            byte[] v_byte = new byte[vlenght];

            planes[0].getBuffer().get(y_byte);
            planes[1].getBuffer().get(u_byte);
            planes[2].getBuffer().get(v_byte);

            int vPix = 0;

            // Here rows are copied as whole blocks of rowStride*h luma bytes and rowStride*h/2-1
            // chroma bytes, padding included.
            if (pixelStride == w) {
                System.arraycopy(y_byte, 0, buffer, y_len, rowStride * h);
                vPix = y_len + rowStride * h;
                System.arraycopy(v_byte, 0, buffer, vPix, rowStride * h / 2 - 1);
            } else {
                // Copies row by row to drop padding past w. Example with w=640, h=480,
                // rowStride=704: luma row 10 is read from 7040 and written at 6400, and chroma is
                // read from 3520 and written at 3200 on even rows only.
                byte[] y_byte2 = new byte[w * h];
                byte[] v_byte2 = new byte[w * h / 2 - 1];

                //根据每行数据及padding复制数据
                for (int index = 0; index < h; index++) {
                    System.arraycopy(y_byte, rowStride * index, y_byte2, w * index, w);
                    if (index % 2 == 0) {
                        // The last chroma row copies w-1 bytes because the plane 2 buffer ends one
                        // byte before a full row.
                        if (index == h - 2) {
                            System.arraycopy(v_byte, rowStride * index / 2, v_byte2, w * index / 2, w - 1);
                        } else {
                            System.arraycopy(v_byte, rowStride * index / 2, v_byte2, w * index / 2, w);
                        }
                    }
                }
                System.arraycopy(y_byte2, 0, buffer, y_len, w * h);
                vPix = y_len + w * h;
                System.arraycopy(v_byte2, 0, buffer, vPix, w * h / 2 - 1);
            }
            bitmap = yuvBytesToBitmap(buffer, w, h);
        } catch (Exception e) {
            // Any exception in the manual copy falls back to the ImageUtils conversion of the same
            // image.
            bitmap =  ImageUtils.frameToBitmap(ImageUtils.convertFrame( ImageUtils.getImageBytes(image, 1), w, h), w, h);
        }
        // Only a non-null bitmap is cropped and written to the file.
        if (bitmap != null) {
            bitmap = scaleAndCropBitmap(bitmap, params);

            ImageUtils.saveBitmap(bitmap, file.getPath(), params.jpegQuality);
        }
        return bitmap;
    }

    /**
     * Compresses the whole frame to JPEG at quality 100 and decodes it as RGB_565, which takes 2
     * bytes per pixel instead of 4.
     */
    public static Bitmap yuvBytesToBitmap(byte[] buffer, int width, int height) {
        YuvImage yuvImage = new YuvImage(
                buffer,
                ImageFormat.NV21,
                width,
                height,
                null
        );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(
                new Rect(0, 0, width, height),
                100,
                baos
        );
        byte[] bytes = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,options);

    }

    /**
     * Example: a 1280x720 frame on a 1080x2340 screen gives scale 720/1080, about 0.667; with
     * sensorOrientation 270 it is rotated 90 degrees, so the bitmap becomes about 480x853 before
     * the crop, which is scaled by the same factor.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap original,ImageParams params) {
        float scale = 1;
        if (screenWidth > 0 && screenHeight > 0) {
            int bitmapSize = original.getHeight() > original.getWidth() ? original.getWidth() : original.getHeight();
            int screenSize = screenHeight > screenWidth ? screenWidth : screenHeight;
            scale = (float) bitmapSize / (float) (screenSize);
        }
        Bitmap bitmap = rotateAndScale(original, 360 - params.sensorOrientation, scale);
        int top = (int) (params.cropTop * scale);
        int left = 0;
        int width = 0;
        int height = 0;
        if (scale > 1) {
            left = (int) (params.cropLeft * scale);
            width = (int) (params.cropWidth * scale);
            height = (int) (params.cropHeight * scale);
        } else {
            left = (int) (params.cropLeft * scale);
            width = (int) (params.cropWidth * scale);
            height = (int) (params.cropHeight * scale);
        }
        // Each offset is pulled back so that the crop fits inside the bitmap on that axis.
        left = computeCropOffset(left, bitmap.getWidth(), width);
        top = computeCropOffset(top, bitmap.getHeight(), height);

        // A crop wider than the bitmap becomes a full-width square, and top is reset to 0 if the
        // square would run past the bottom.
        if (width > bitmap.getWidth()) {
            left = 0;
            width = bitmap.getWidth();
            height = bitmap.getWidth();
            if (top + height > bitmap.getHeight()) {
                top = 0;
            }
        }

        Map<String, String> args = new HashMap<>();
        args.put("action","cutCameraBitmap");
        args.put("data","bitmapWidth:" + bitmap.getWidth() + " bitmapHeight:" + bitmap.getHeight()
                + " top:" + top + " left:" + left
                + " width:" + width + " height:" + height
                + " scale:" + scale + " screenWidth:" + screenWidth
                + " screenHeight:" + screenHeight + " density:" + screenDensity
        );
        ActionLogger.log("native","facescan",args);
        // Rotation is 0 because rotateAndScale has already turned the bitmap; a width of 0, for
        // example when every crop field is 0, keeps the whole bitmap.
        bitmap = cropAndRotateBitmap(bitmap, 0, left, top, width, height);
        return bitmap;
    }


    //偏移量超出图片范围时按9/10递减,直到裁剪区域落在图片内
    public static int computeCropOffset(int old, int bitmapSize, int oldSize) {
        if (oldSize > bitmapSize) {
            return 0;
        }
        if (old + oldSize <= bitmapSize) {
            return old;
        }
        return computeCropOffset(old*9/10,bitmapSize,oldSize);
    }

    /**
     * Rotation and scale go into one matrix so the bitmap is resampled once with filtering; a
     * scale of zero or less skips scaling.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, int rotation, float scale) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (scale > 0) {
            matrix.postScale(scale, scale);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * With a positive width the region must lie within the bitmap, as Bitmap.createBitmap
     * requires, otherwise it throws.
     */
    public static Bitmap cropAndRotateBitmap(Bitmap original, int rotation, int left, int top, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (width > 0) {
            return Bitmap.createBitmap(original, left, top, width, height, matrix, true);
        } else {
            return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        }
    }


    /**
     * Returns early until previewSize is known. For ROTATION_90 or ROTATION_270 the buffer rect is
     * centred on the view, scaled to fill, and turned by 90*(rotation-2): -90 degrees for
     * ROTATION_90 and 90 for ROTATION_270. Example: a 1920x1080 view with a 1280x720 preview gets
     * scale max(1080/720, 1920/1280) = 1.5.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        if (textureView == null || previewSize == null) {
            return;
        }
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped because the sensor delivers landscape buffers while the
        // view here is rotated against them.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

            float scale = Math.max((float) viewHeight / previewSize.getHeight(), (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        }
        textureView.setTransform(matrix);
    }


    /**
     * Keeps choices within the limits whose height equals width*h/w in integer math, takes the
     * smallest one at least as big as the texture, else the largest smaller one, else choices[0].
     * Example: with a 4032x3024 ratio, 1440x1080 passes because 1440*3024/4032 is 1080.
     */
    public static Size chooseOptimalSize(
            Size[] choices,
            int textureWidth, int textureHeight,
            int maxWidth, int maxHeight,
            Size aspectRatio,
            Size[] outputSizes,
            int screenWidth, int screenHeight
    ) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() == (option.getWidth() * h / w)) {
                if (option.getWidth() >= textureWidth && option.getHeight() >= textureHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        Size result;
        if (bigEnough.size() > 0) {
            result = Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            result = Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            result = choices[0];
        }
        int particles = 5;
        int particleIntervals = 40;
        //短边过大时,在输出尺寸中逐步放宽范围寻找高度接近屏幕宽度、宽度最接近屏幕高度的尺寸
        int width = result.getWidth() > result.getHeight() ? result.getHeight() : result.getWidth();
        // The outer loop runs all 40 steps without stopping, so the pick is the output size whose
        // width is nearest screenHeight among heights strictly within 200 of screenWidth; ties
        // keep the one found first. Example: 3264x2448 on a 1080x2340 screen picks 1920x1080 over
        // 1280x960.
        if(width > screenWidth *1.5){
            Size size = null;
            for(int i = 1; i < particleIntervals+1; i++){
                for(int j = 0; j < outputSizes.length; j++){
                    if(outputSizes[j].getHeight() < screenWidth + i*particles && outputSizes[j].getHeight() > screenWidth - i*particles){
                        if(size == null){
                            size = outputSizes[j];
                        }else{
                            if(Math.abs(screenHeight-(outputSizes[j].getWidth()))<Math.abs(screenHeight-(size.getWidth()))){
                                size = outputSizes[j];
                            }
                        }
                    }
                }
            }
            if(size!=null){
                result = size;
            }
        }

        return result;
    }

    public static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // The areas are multiplied as longs so large sizes cannot overflow int, and signum
            // turns the difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }


    /**
     * The still request targets only the reader, so the frame reaches imageAvailableListener. Its
     * own callback ignores results so the still does not re-enter the state machine, and with a
     * null handler its callbacks run on the calling thread's looper.
     */
    public final void captureStillPicture() {
        try {
            final CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                }
            };

            captureSession.capture(captureBuilder.build(), captureCallback, null);
            captureFile = new File(captureDirectory, "" + System.currentTimeMillis());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Sets the AE precapture trigger on the shared builder and moves to state 2 before sending, so
     * the result that follows is checked as waiting for exposure.
     */
    public final void runPrecapture() {
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            captureState = 2;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Sends one AF CANCEL capture, returns the state to 0, then reinstalls the repeating request
     * built before any trigger was set, so the preview no longer carries the trigger.
     */
    public final void cancelAutoFocusTrigger() {
        try {
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            captureState = 0;
            captureSession.setRepeatingRequest(repeatingRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Defaults are autoScan "false", cameraType "front" and a 3 second interval; cameraId has no
     * default, and the constructor reads each value through the static getters.
     */
    public static final class Builder {
        public String cameraId;
        public TextureView textureView;
        public String autoScan = "false";
        public Context context;
        public IAjxContext jsContext;
        public long nodeId;
        public String cameraType = "front";
        public int scanInterval = 3;//采集周期,单位秒

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setJsContext(IAjxContext jsContext) {
            this.jsContext = jsContext;
            return this;
        }

        public Builder setNodeId(long nodeId){
            this.nodeId = nodeId;
            return this;
        }

        public Builder setCameraType(String cameraType){
            this.cameraType = cameraType;
            return this;
        }
        public Builder setScanInterval(int scanInterval) {
            this.scanInterval = scanInterval;
            return this;
        }

        public static long getNodeId(Builder builder){
            return builder.nodeId;
        }

        public static IAjxContext getJsContext(Builder builder) {
            return builder.jsContext;
        }
        public static String getCameraType(Builder builder){
            return builder.cameraType;
        }

        public static int getScanInterval(Builder builder) {
            return builder.scanInterval;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }
        public static String getAutoScan(Builder builder) {
            return builder.autoScan;
        }

        public Builder setCameraId(String cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public static String getCameraId(Builder builder) {
            return builder.cameraId;
        }

        public Builder setAutoScan(String autoScan) {
            this.autoScan = autoScan;
            return this;
        }

        public Builder setTextureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }


        public static TextureView getTextureView(Builder builder) {
            return builder.textureView;
        }

        /**
         * Only the TextureView is checked, but the constructor also reads the context's resources,
         * so setContext must have been called too.
         */
        public FaceScanCamera build() {
            if (textureView == null) {
                throw new RuntimeException("you must preview on a textureView or a surfaceView");
            }
            return new FaceScanCamera(this);
        }
    }

    /**
     * Runs on the Timer's own thread, so takePicture and its capture requests are sent from there.
     */
    public class RepeatCaptureTask extends TimerTask {
        @Override
        public void run() {
            FaceScanCamera.this.takePicture("repeat");
        }
    }

    /**
     * onSaved gets the output file path; onError gets the exception message, which may be null.
     */
    public interface ImageCallback {
        void onError(String msg);

        void onSaved(String filePath);
    }

    /**
     * 将捕获的图像保存到文件的线程
     */
    public static class ImageSaveThread extends Thread {
        public final Image image;
        public final File outputFile;
        public final ImageParams params;
        public ImageCallback callback;

        public ImageSaveThread(Image image, File outputFile, ImageParams params, ImageCallback callback) {
            this.image = image;
            this.outputFile = outputFile;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // The frame is handled by its format; a format that is neither YUV_420_888 nor
                // JPEG writes nothing and calls no callback.
                if (params.imageFormat == ImageFormat.YUV_420_888) {
                    saveYuvImage(image, params, outputFile);
                    if (callback != null) {
                        callback.onSaved(outputFile.getPath());
                    }
                } else if (params.imageFormat == ImageFormat.JPEG) {

                    // A null bitmap from a failed decode still goes to saveBitmap and then
                    // onSaved.
                    Bitmap bitmap = decodeJpegImage(image,params);
                    ImageUtils.saveBitmap(bitmap, outputFile.getPath(), params.jpegQuality);
                    if (callback != null) {
                        callback.onSaved(outputFile.getPath());
                    }
                }
            } catch (Exception e) {
                // Any failure reaches the callback's onError and is logged as onException with the
                // message.
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
                Map<String, String> args = new HashMap<>();
                args.put("action","onException");
                args.put("msg",e.getMessage());
                ActionLogger.log("native","facescan",args);
            } finally {
                // The image is closed in every case so that the reader, which holds at most two
                // images, can take new frames.
                image.close();
            }
        }
    }
    /**
     * Retry scheduled by openCamera after a SecurityException; it uses the same state callback, so
     * a successful open gives back the permit through that callback.
     */
    public class OpenCameraTask extends TimerTask{
        @Override
        public void run() {
            try{
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                //检查权限
                // Giving up, or failing to open, gives back the permit that openCamera took.
                if (ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                    cameraLock.release();
                    return;
                }
                //打开相机
                manager.openCamera(cameraId,cameraStateCallback,backgroundHandler);
            }catch (Exception e){
                cameraLock.release();
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * An inner class, so it is created through a FaceScanCamera instance; it carries one frame's
     * crop values, quality, format and orientation to the saver thread.
     */
    public class ImageParams{
        public int cropTop;
        public int cropWidth;
        public int cropHeight;
        public int jpegQuality;
        public int cropLeft;
        public int imageFormat;
        public int sensorOrientation;

        public ImageParams(int imageFormat, int sensorOrientation) {
            this.imageFormat = imageFormat;
            this.sensorOrientation = sensorOrientation;
        }
    }
}
