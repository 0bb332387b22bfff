package unnamed;

import android.app.Activity;

/**
 * Face verification with a token the server issued.
 */
public interface FaceVerifyApi {
    void startVerify(Activity activity, String verifyToken, FaceVerifyCallback callback);

    void startVerifyWithCameraCheck(Activity activity, String verifyToken, FaceVerifyCallback callback);
}
