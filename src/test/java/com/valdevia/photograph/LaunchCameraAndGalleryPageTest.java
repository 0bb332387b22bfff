/*
 * LaunchCameraAndGalleryPage is driven as a page in an ActivityContainer, with the activity
 * results the camera and gallery would send. setUp builds a plain activity and a container with a
 * RootPage and an alert area, and moves the container's lifecycle to resumed. open() starts the
 * page with a "take" action, a return type, an error-callback flag and a callback that collects
 * JSON results. awaitResult() then waits for the result, which is produced off the main thread and
 * posted back. The tests cover a camera shot with size and location, an unreadable file, a gallery
 * pick through a content URI, and cancelling with and without the error callback.
 */
package com.valdevia.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valdevia.camera.CameraSourceActivity;
import com.valdevia.global.Callback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityContainer;
import unnamed.AlertContainer;
import unnamed.ConversationManager;
import unnamed.AmapLocationManagerTest;
import unnamed.LocationService;
import unnamed.PageNavigator;
import unnamed.PageParams;
import unnamed.RootPage;
import unnamed.ServiceLocator;

/** The camera/gallery sheet takes a photo and returns it as JSON to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchCameraAndGalleryPageTest {
    private Activity activity;
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() {
        // The container needs a started and resumed lifecycle, dispatched in that order, before
        // pages can be pushed onto it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityContainer container = new ActivityContainer(activity, new FrameLayout(activity), RootPage.class,
                new AlertContainer(new FrameLayout(activity)));
        container.getLifecycle().dispatchStart();
        container.getLifecycle().dispatchResume();
    }

    private LaunchCameraAndGalleryPage open(String returnType, boolean errorCallback) {
        PageParams params = new PageParams();
        params.putString("_action", "take");
        params.putString("returnType", returnType);
        // The flag is stored as an object value; with false, a cancel sends no result.
        params.putObject("needErrorCallBack", errorCallback);
        params.putObject("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                results.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean isHandled) {
            }
        });
        // Idling lets the navigation run, so the new page is the top page when it is returned.
        PageNavigator.startPage(LaunchCameraAndGalleryPage.class, params);
        shadowOf(Looper.getMainLooper()).idle();
        return (LaunchCameraAndGalleryPage) ConversationManager.getTopPage();
    }

    private void awaitResult() throws InterruptedException {
        // Polls for up to 600 × 50 ms = 30 s, idling the main looper each time so that a posted
        // callback can run.
        for (int i = 0; i < 600 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraPhotoComesBackCompressedWithSizeAndLocation() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Location is enabled, the service initialised and a fix delivered before the page opens,
        // so the result can carry a latitude.
        ShadowLocationManager locations = AmapLocationManagerTest.enableLocation();
        ServiceLocator.get(LocationService.class).init();
        AmapLocationManagerTest.fix(locations, 39.9, 116.4, 10f, System.currentTimeMillis());
        LaunchCameraAndGalleryPage page = open("filepath", false);

        page.cameraItem.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraSourceActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera uses request code 4096; the gallery tests answer with 4097.
        assertEquals(4096, started.requestCode);

        // The camera returns an 800x600 shot taken in portrait.
        File shot = new File(activity.getCacheDir(), "shot.jpg");
        // A real 800 × 600 JPEG is written, so decoding and scaling run on genuine image data.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        page.handleActivityResult(4096, Activity.RESULT_OK, new Intent()
                .putExtra("camera_pic_path", shot.getPath()).putExtra("shooted_orientation", 90));
        awaitResult();

        JSONObject json = results.get(0);
        assertEquals("take", json.getString("_action"));
        assertEquals(1, json.getInt("status"));
        assertEquals(2, json.getInt("source"));
        // 800 × 600 is scaled to 500 × 375, keeping the 4:3 ratio. The angle echoes the shooting
        // orientation of 90, and source 2 marks the camera.
        assertEquals(500, json.getInt("w"));
        assertEquals(375, json.getInt("h"));
        assertEquals("39.9", json.getString("lat"));
        assertEquals(90, json.getInt("angle"));
        assertTrue(new File(json.getString("filepath").substring("file://".length())).isFile());
    }

    @Test
    public void unreadablePhotoReportsFailure() throws Exception {
        File shot = new File(activity.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The bytes are not an image, so decoding fails and status 0 is reported. The error
            // callback is requested here.
            out.write("not an image".getBytes());
        }
        open("imgbase64", true).handleActivityResult(4096, Activity.RESULT_OK, new Intent()
                .putExtra("camera_pic_path", shot.getPath()).putExtra("shooted_orientation", 0));
        awaitResult();
        assertEquals(0, results.get(0).getInt("status"));
    }

    @Test
    public void galleryPickFromTheFilesAppComesBack() throws Exception {
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADCIM%2FIMG_1.jpg");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The shadow content resolver serves the JPEG bytes for the documents-provider URI, so no
        // real file is needed.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        // A gallery result carries the picked URI as its data and reports source 0.
        open("filepath", true).handleActivityResult(4097, Activity.RESULT_OK, new Intent().setData(picked));
        awaitResult();
        assertEquals(1, results.get(0).getInt("status"));
        assertEquals(0, results.get(0).getInt("source"));
    }

    @Test
    public void cancelReportsStatusOnlyWhenAskedFor() {
        // Without the error callback, a cancel produces no result at all.
        open("imgbase64", false).handleActivityResult(4097, Activity.RESULT_CANCELED, null);
        assertTrue(results.isEmpty());

        // With the callback, a cancel reports status −1 and no imgbase64 field.
        open("imgbase64", true).handleActivityResult(4097, Activity.RESULT_CANCELED, null);
        assertEquals(-1, results.get(0).optInt("status"));
        assertNull(results.get(0).opt("imgbase64"));
    }
}
