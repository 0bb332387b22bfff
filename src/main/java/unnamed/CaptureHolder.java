package unnamed;

/**
 * The listener told when the in-app camera takes a picture.
 */
public class CaptureHolder {
    public static CameraLauncher.CaptureListener captureListener;
}
