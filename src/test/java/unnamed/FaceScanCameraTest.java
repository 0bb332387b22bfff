/*
 * Drives FaceScanCamera against a script view whose JS events the tests read back. Taking a
 * picture first reports the permission state, and a saved sample reports its path and preview
 * size. Starting preview on a ready surface opens the configured camera. The camera is put
 * together through its Builder from an Android context, the view's script context, a TextureView,
 * the node id that events carry and a camera id. Native graphics mode lets Bitmap and Canvas draw
 * real pixels, which the crop test reads back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.TextureView;

import com.autonavi.minimap.ajx3.AjxView;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.valdevia.multiscan.ScanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.util.List;

/** Face-scan sampling tells the script node about the camera permission and each saved sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScanCameraTest {

    @Test
    public void captureReportsAuthorizationAndSavedSampleToTheNode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting the camera permission first fixes the state that the authorizing event reports.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AjxView node = new AjxView(activity);
        // Loading a page gives the view the script context that is handed to the builder and whose
        // events the test reads.
        node.load("path://facescan", null);
        FaceScanCamera camera = new FaceScanCamera.Builder().setContext(activity).setJsContext(node.getAjxContext())
                .setTextureView(new TextureView(activity)).setNodeId(7).setCameraId("1").build();

        // The authorizing event is the first event the view records, and it carries node 7 from
        // the builder.
        camera.takePicture("manual");
        EventInfo authorizing = node.getJsEvents().get(0);
        assertEquals("authorizing", authorizing.eventName);
        assertEquals(7, authorizing.nodeId);
        assertEquals(3, authorizing.content.get("cameraAuthorization"));

        // A 200x200 YUV frame from a back sensor at 90 degrees is saved as a JPEG sample.
        camera.previewSize = new Size(200, 200);
        // On a device the external cache is under Android/data/<package>/cache.
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/app/cache/scan");
        File sample = new File(dir, "sample");
        // run is called on the test thread, so the frame is written and onSaved fires before the
        // assertions. onSaved passes the path back to the camera, which produces the sampling
        // event.
        new FaceScanCamera.ImageSaveThread(new ScanTest.Frame("face"), sample,
                camera.new ImageParams(ImageFormat.YUV_420_888, 90), new FaceScanCamera.ImageCallback() {
            public void onError(String msg) {
            }

            public void onSaved(String filePath) {
                camera.onImageSaved(filePath);
            }
        }).run();

        // A positive width from the file's header shows that an image was written.
        assertTrue(ImageUtils.getImageOptions(sample.getPath()).outWidth > 0);
        List<EventInfo> events = node.getJsEvents();
        EventInfo sampling = events.get(1);
        assertEquals("sampling", sampling.eventName);
        assertTrue(((String) sampling.content.get("imgPath")).equals("file://sdcard/Android/data/app/cache/scan/sample"));
        // isDetectedFace is sent as the string "1", while preViewWidth is an int, so each is
        // compared with the matching type.
        assertEquals("1", sampling.content.get("isDetectedFace"));
        assertEquals(200, sampling.content.get("preViewWidth"));
    }

    /** A surface that is already there opens the camera at once, and the camera opened is the one set up. */
    @Test
    public void previewOnAnExistingSurfaceSetsUpTheGivenCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        CameraManager cameras = activity.getSystemService(CameraManager.class);
        org.robolectric.Shadows.shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 90));
        org.robolectric.Shadows.shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 270));
        AjxView node = new AjxView(activity);
        node.load("path://facescan", null);
        TextureView view = new TextureView(activity);
        // Setting a SurfaceTexture before the camera is built means the view already has a surface
        // when startPreview runs.
        view.setSurfaceTexture(new SurfaceTexture(false));
        FaceScanCamera camera = new FaceScanCamera.Builder().setContext(activity).setJsContext(node.getAjxContext())
                .setTextureView(view).setNodeId(7).setCameraId("1").build();

        camera.startPreview();
        assertEquals("authorizing", node.getJsEvents().get(0).eventName);
        // Camera 1 is the front camera registered at 270, so the sensor orientation shows which of
        // the two cameras was set up.
        assertEquals(270, camera.sensorOrientation);
    }

    /** A picture smaller than the screen shrinks the crop (given in screen pixels), top included. */
    @Test
    public void cropFollowsTheScaleOfASmallPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceScanCamera camera = new FaceScanCamera.Builder().setContext(activity).setTextureView(new TextureView(activity)).build();
        // The picture's sizes are taken from the shorter screen side: half that side wide and the
        // whole side tall.
        int screen = Math.min(FaceScanCamera.screenWidth, FaceScanCamera.screenHeight);
        Bitmap picture = Bitmap.createBitmap(screen / 2, screen, Bitmap.Config.ARGB_8888);
        // The picture's second quarter from the top is red; the crop (scaled by 1/2) falls in it.
        new Canvas(picture).drawRect(0, screen / 4f, screen / 2f, screen / 2f, paint(Color.RED));
        FaceScanCamera.ImageParams params = camera.new ImageParams(ImageFormat.YUV_420_888, 0);
        params.cropTop = screen / 4;
        params.cropWidth = screen / 4;
        // The crop width is screen/4 and the expected width is screen/8, so the crop is scaled by
        // 1/2.
        params.cropHeight = screen / 4;

        Bitmap crop = FaceScanCamera.scaleAndCropBitmap(picture, params);
        assertEquals(screen / 8, crop.getWidth());
        // The colour is read at the centre pixel, away from the crop's edges.
        assertEquals(Color.RED, crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2));
    }

    private static CameraCharacteristics camera(int facing, int orientation) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = org.robolectric.Shadows.shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        // Besides facing and orientation, each camera gets an empty face-detect mode list and a
        // single 640x480 output size, both for YUV_420_888 and in the untyped size list.
        shadow.set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[0]);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).addOutputSize(new Size(640, 480)).build());
        return characteristics;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }
}
