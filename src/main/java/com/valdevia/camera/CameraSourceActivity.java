/*
 * Builds its screen in code: a full-size preview surface with a shutter button at the bottom
 * center. The controller gets the preview and the intent's "frontCamera" and "needFocus" extras;
 * it starts in onResume and stops in onPause. A shutter press notifies the capture listener and
 * asks for a picture. The controller's callback then writes the bytes to a file, sets the result
 * and finishes.
 */
package com.valdevia.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.autonavi.gdtaojin.camera.CameraConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CameraController;
import unnamed.CameraPreview;
import unnamed.CaptureHolder;
import unnamed.ErrorReporter;

/**
 * The in-app camera: previews the front or back camera, takes a picture into CameraConst's
 * folder and returns its path ("camera_pic_path") and orientation ("shooted_orientation").
 */
public class CameraSourceActivity extends Activity {
    public CameraController controller;
    public Button shutter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surface = new SurfaceView(this);
        root.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shutter = new Button(this);
        shutter.setText("\u62cd\u7167");
        shutter.setOnClickListener(v -> {
            if (CaptureHolder.captureListener != null) {
                CaptureHolder.captureListener.onCapture();
            }
            controller.takePicture();
        });
        root.addView(shutter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        controller = new CameraController(new CameraController.Callbacks() {
            @Override
            public void onPictureTaken(CameraController cameraController, byte[] data) {
                savePicture(data);
            }
        }, new CameraPreview(surface));
        // The front camera maps to facing 1 and the back to 0; with no extras, the back camera is
        // used and autofocus is on.
        controller.setFacing(getIntent().getBooleanExtra("frontCamera", false) ? 1 : 0);
        controller.setAutoFocus(getIntent().getBooleanExtra("needFocus", true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.start();
    }

    @Override
    protected void onPause() {
        controller.stop();
        super.onPause();
    }

    public void savePicture(byte[] data) {
        File dir = new File(CameraConst.FOLDER_NAME);
        dir.mkdirs();
        // The name is the current time in milliseconds. If the folder could not be made, opening
        // the file throws and the result becomes RESULT_CANCELED.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            setResult(RESULT_OK, new Intent().putExtra("camera_pic_path", file.getAbsolutePath())
                    .putExtra("shooted_orientation", controller.getOrientation()));
        } catch (IOException e) {
            ErrorReporter.report(e);
            setResult(RESULT_CANCELED);
        }
        // The listener hears of the end whether or not saving worked, and before the activity
        // finishes.
        if (CaptureHolder.captureListener != null) {
            CaptureHolder.captureListener.onCaptureEnd();
        }
        finish();
    }
}
