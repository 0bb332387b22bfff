/*
 * Drives the in-app camera end to end under Robolectric. A fake back camera is registered, and
 * CameraLauncher builds the intent that the host starts for a result. CameraSourceActivity is
 * built from that intent, so its controller opens the camera and starts preview. A shutter click
 * and a hand-fed JPEG callback take the place of the hardware. The test then checks the result
 * intent, the saved file and the listener's events.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.valdevia.camera.CameraSourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The in-app Camera1 camera (CameraLauncher, CameraSourceActivity over CameraController). */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void launcherOpensCameraThatPreviewsAndReturnsThePicture() throws Exception {
        // Camera 0 is registered as back-facing at 90 degrees; the three checks for 90 below
        // depend on this orientation passing through unchanged.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(host.getCacheDir(), "shots");
        // The parent-directory check below compares the saved picture against this folder.
        CameraLauncher.setFolderName(dir.getPath());
        List<String> events = new ArrayList<>();
        // The listener is set statically on CameraLauncher before the activity exists; events
        // records the order in which its two calls arrive.
        CameraLauncher.setCaptureListener(new CameraLauncher.CaptureListener() {
            @Override
            public void onCapture() {
                events.add("capture");
            }

            @Override
            public void onCaptureEnd() {
                events.add("end");
            }
        });

        CameraLauncher.startCameraActivity(false, host, 4096, false, true);
        // The shadow returns the intent that the launcher started for a result, so the real
        // activity can be built from it.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        CameraSourceActivity activity = Robolectric.buildActivity(CameraSourceActivity.class, intent).setup().get();
        Camera camera = activity.controller.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        assertEquals(90, activity.controller.getOrientation());

        activity.shutter.performClick();
        // Robolectric does not run autofocus by itself, so when the controller reports continuous
        // focus the test fires the autofocus callback with success.
        if (activity.controller.isContinuousFocus()) {
            shadowOf(camera).invokeAutoFocusCallback(true, camera);
        }
        // The camera hands over the JPEG it took.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The JPEG callback registered by the capture is read from the camera object's field and
        // called directly, delivering the bytes as the hardware would.
        Camera.PictureCallback taken = ReflectionHelpers.getField(camera, "mJpegCallback");
        taken.onPictureTaken(jpeg, camera);

        // Saving the picture finishes the activity with a result that carries the file path and
        // the orientation.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        File picture = new File(result.getStringExtra("camera_pic_path"));
        assertEquals(dir, picture.getParentFile());
        assertArrayEquals(jpeg, Files.readAllBytes(picture.toPath()));
        assertEquals(90, result.getIntExtra("shooted_orientation", -1));
        // Each listener call arrives once, capture before end.
        assertEquals(List.of("capture", "end"), events);
    }
}
