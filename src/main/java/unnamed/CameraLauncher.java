/*
 * Launches the camera capture screen for a result and sets process-wide static state: a capture
 * listener kept in a shared holder, and a folder name on CameraConst.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.autonavi.gdtaojin.camera.CameraConst;
import com.valdevia.camera.CameraSourceActivity;

public class CameraLauncher {
    public interface CaptureListener {

        /**
         * 拍摄时
         */
        void onCapture();

        /**
         * 拍摄结束后
         */
        void onCaptureEnd();
    }

    /**
     * The three flags travel as intent extras keyed "isShowAlbumAccess", "frontCamera" and
     * "needFocus", and the result returns to the given activity with actionCode as its request
     * code.
     */
    public static void startCameraActivity(boolean isShowAlbumAccess, Activity activity, int actionCode, boolean isFrontCamera,boolean needFocus) {
        Intent camera = new Intent(activity, CameraSourceActivity.class);
        camera.putExtra("isShowAlbumAccess", isShowAlbumAccess);
        camera.putExtra("frontCamera", isFrontCamera);
        camera.putExtra("needFocus",needFocus);
        activity.startActivityForResult(camera, actionCode);
    }

    /**
     * The listener is kept in a static field, so each call replaces the earlier one for every
     * later capture.
     */
    public static void setCaptureListener(CaptureListener captureListener) {
        CaptureHolder.captureListener = captureListener;
    }

    /**
     * Writes a static field, so the name stays in effect for the whole process until it is set
     * again.
     */
    public static void setFolderName(String folderName){
        CameraConst.FOLDER_NAME = folderName;
    }
}
