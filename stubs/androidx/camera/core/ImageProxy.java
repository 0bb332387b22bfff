// Stand-in for CameraX's camera frame: the media image, its info, and closing it to let the next
// frame in.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy {
    Image getImage();

    ImageInfo getImageInfo();

    void close();
}
