/*
 * Applies a Bitmap transformation to a GIF by running it on the drawable's first frame and handing
 * both the transformation and the transformed frame to the GifDrawable. The method then returns
 * the same resource it received. Equality, hash code and the disk cache key all delegate to the
 * wrapped transformation, so two instances wrapping equal bitmap transformations share cache
 * entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public class GifFrameTransformation implements Transformation<GifDrawable> {

  public final Transformation<Bitmap> bitmapTransformation;

  public GifFrameTransformation(Transformation<Bitmap> bitmapTransformation) {
    // Null is rejected here, so equals, hashCode and the cache key can call the wrapped
    // transformation without checks.
    Preconditions.checkNotNull(bitmapTransformation);
    this.bitmapTransformation = bitmapTransformation;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof GifFrameTransformation) {
      GifFrameTransformation other = (GifFrameTransformation) o;
      return bitmapTransformation.equals(other.bitmapTransformation);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return bitmapTransformation.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    bitmapTransformation.updateDiskCacheKey(messageDigest);
  }

  @NonNull
  @Override
  public Resource<GifDrawable> transform(
      @NonNull Context context, @NonNull Resource<GifDrawable> resource, int outWidth, int outHeight) {
    GifDrawable gifDrawable = resource.get();
    // The first frame is wrapped with the app's bitmap pool, so recycling the wrapper returns the
    // bitmap to that pool.
    Resource<Bitmap> intermediate = new BitmapResource(gifDrawable.getFirstFrame(),
        Glide.get(context).getBitmapPool());
    Resource<Bitmap> transformed = bitmapTransformation.transform(context, intermediate, outWidth,
        outHeight);
    if (!intermediate.equals(transformed)) {
      // The transformation returned a new resource, so the intermediate one is recycled.
      intermediate.recycle();
    }
    Bitmap transformedFrame = transformed.get();
    // Only the transformed first frame is produced here; the drawable receives the transformation
    // itself along with that frame, and the original resource is returned rather than a new one.
    gifDrawable.setFrameTransformation(bitmapTransformation, transformedFrame);
    return resource;
  }
}
