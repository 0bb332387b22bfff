package unnamed;

import com.valdevia.ajx3.ocr.cameraview.AspectRatio;

/**
 * Camera defaults: pictures are 4:3 unless a ratio is set.
 */
public class CameraDefaults {
    public static final AspectRatio DEFAULT_ASPECT_RATIO = new AspectRatio(4, 3);
}
