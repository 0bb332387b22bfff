package unnamed;

import android.graphics.Bitmap;
import android.media.Image;

import androidx.camera.core.ImageProxy;

/**
 * A camera frame (YUV_420_888) as an upright bitmap; null when it has no image.
 */
public class ImageConverter {
    public static Bitmap toBitmap(ImageProxy proxy) {
        Image image = proxy.getImage();
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap bitmap = ImageUtils.frameToBitmap(ImageUtils.convertFrame(ImageUtils.getImageBytes(image, 1), w, h), w, h);
        return ImageUtils.rotateBitmap(bitmap, proxy.getImageInfo().getRotationDegrees());
    }
}
