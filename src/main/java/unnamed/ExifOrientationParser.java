/*
 * Reports image orientation to Glide by reading the EXIF orientation tag through androidx
 * ExifInterface. The ByteBuffer overload wraps the buffer as a stream and reuses the stream path.
 * Type detection always answers UNKNOWN for both inputs, and the array pool is passed along but
 * never used.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi(27)
public final class ExifOrientationParser implements ImageHeaderParser {

  @Override
  public int getOrientation(@NonNull InputStream is, @NonNull ArrayPool byteArrayPool)
      throws IOException {
    ExifInterface exifInterface = new ExifInterface(is);
    int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

    // A missing tag reads as ORIENTATION_NORMAL (1); only an explicit ORIENTATION_UNDEFINED (0)
    // maps to -1, Glide's unknown-orientation value.
    return orientation == ExifInterface.ORIENTATION_UNDEFINED ? -1 : orientation;
  }

  @Override
  public int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ArrayPool byteArrayPool)
      throws IOException {
    return getOrientation(ByteBufferUtil.toStream(byteBuffer), byteArrayPool);
  }

  @NonNull
  @Override
  public ImageType getType(@NonNull InputStream is) {
    return ImageType.UNKNOWN;
  }

  @NonNull
  @Override
  public ImageType getType(@NonNull ByteBuffer buffer) {
    return ImageType.UNKNOWN;
  }
}
