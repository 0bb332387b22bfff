package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.ImageFormat;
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

import java.io.File;
import java.util.List;

/** Face-scan sampling tells the script node about the camera permission and each saved sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceScanCameraTest {

    @Test
    public void captureReportsAuthorizationAndSavedSampleToTheNode() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        AjxView node = new AjxView(activity);
        node.load("path://facescan", null);
        FaceScanCamera camera = new FaceScanCamera.Builder().setContext(activity).setJsContext(node.getAjxContext())
                .setTextureView(new TextureView(activity)).setNodeId(7).setCameraId("1").build();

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
        new FaceScanCamera.ImageSaveThread(new ScanTest.Frame("face"), sample,
                camera.new ImageParams(ImageFormat.YUV_420_888, 90), new FaceScanCamera.ImageCallback() {
            public void onError(String msg) {
            }

            public void onSaved(String filePath) {
                camera.onImageSaved(filePath);
            }
        }).run();

        assertTrue(ImageUtils.getImageOptions(sample.getPath()).outWidth > 0);
        List<EventInfo> events = node.getJsEvents();
        EventInfo sampling = events.get(1);
        assertEquals("sampling", sampling.eventName);
        assertTrue(((String) sampling.content.get("imgPath")).equals("file://sdcard/Android/data/app/cache/scan/sample"));
        assertEquals("1", sampling.content.get("isDetectedFace"));
        assertEquals(200, sampling.content.get("preViewWidth"));
    }
}
