package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valdevia.global.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the in-app camera for a result and reads the picture it returns.
 */
public class CameraUtils {
    public static void openCamera(String targetPath, boolean isShowAlbumAccess, Activity activity, int requestCode,
                                  Callback<Object> callback, boolean frontCamera, boolean needFocus) {
        CameraLauncher.setFolderName(targetPath);
        CameraLauncher.startCameraActivity(isShowAlbumAccess, activity, requestCode, frontCamera, needFocus);
        callback.callback(targetPath);
    }

    /** The picture's path and the orientation it was shot in; null when the result has no picture. */
    public static Map<String, Object> getCameraResult(Intent data) {
        String path = data.getStringExtra("camera_pic_path");
        if (path == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("camera_pic_path", path);
        result.put("shooted_orientation", data.getIntExtra("shooted_orientation", 0));
        return result;
    }
}
