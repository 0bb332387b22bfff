/*
 * Runs Glide image-loading parts under Robolectric with native graphics, so bitmaps are encoded by
 * real codecs. The first test writes a JPEG and gives it an EXIF rotation, then checks that
 * ExifOrientationParser reads the rotation back. It then drives StreamGifDecoder with a recording
 * inner decoder, to see which streams it accepts and what it passes on. The second test builds
 * ImageView targets for a Bitmap and for a ColorDrawable, checks that each ends up shown, and
 * checks that an unsupported class is refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The Glide-style pieces read EXIF orientation, pick and buffer GIF streams and show loaded images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlidePartsTest {

    @Test
    public void exifOrientationAndGifStreamsAreRead() throws Exception {
        // The JPEG goes into a real file because ExifInterface needs a file path to rewrite the
        // attributes in place with saveAttributes.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // The blank 8x8 JPEG has no orientation tag until this one is written and saved, so the
        // parser's answer can only come from this step.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        try (InputStream in = new FileInputStream(jpeg)) {
            // The parser reads through a fresh LruArrayPool, which lends it temporary byte arrays.
            assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifOrientationParser().getOrientation(in, new LruArrayPool()));
        }

        List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());
        List<Integer> decoded = new ArrayList<>();
        // The inner decoder records how many bytes it was handed and returns null, so the test
        // sees the buffer size without building a GifDrawable.
        StreamGifDecoder decoder = new StreamGifDecoder(parsers, new com.bumptech.glide.load.ResourceDecoder<java.nio.ByteBuffer, com.bumptech.glide.load.resource.gif.GifDrawable>() {
            public boolean handles(java.nio.ByteBuffer source, Options options) {
                return true;
            }

            public com.bumptech.glide.load.engine.Resource<com.bumptech.glide.load.resource.gif.GifDrawable> decode(java.nio.ByteBuffer source, int w, int h, Options options) {
                decoded.add(source.remaining());
                return null;
            }
        }, new LruArrayPool());
        // ISO_8859_1 maps each char to exactly one byte, so the \1 and \0 escapes become single
        // bytes and gif.length equals the string's char count.
        byte[] gif = "GIF89a\1\0\1\0\0\0\0;".getBytes(StandardCharsets.ISO_8859_1);
        assertTrue(decoder.handles(new ByteArrayInputStream(gif), new Options()));
        // Setting DISABLE_ANIMATION makes the decoder decline the same GIF bytes it accepted one
        // line earlier.
        assertFalse(decoder.handles(new ByteArrayInputStream(gif), new Options().set(GifOptions.DISABLE_ANIMATION, true)));
        try (InputStream in = new FileInputStream(jpeg)) {
            // The JPEG written above is a real image but not a GIF, so handles refuses it.
            assertFalse(decoder.handles(in, new Options()));
        }
        decoder.decode(new ByteArrayInputStream(gif), 1, 1, new Options());
        // Exactly one entry equal to the full length means the inner decoder got one buffer
        // holding every byte of the stream.
        assertEquals(List.of(gif.length), decoded);
    }

    @Test
    public void imageViewTargetsShowWhatWasLoaded() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The transition is null, and the Bitmap target wraps the bitmap in a BitmapDrawable,
        // which is why the check below casts.
        new ImageViewTargetFactory().buildTarget(view, Bitmap.class).onResourceReady(bitmap, null);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        ColorDrawable drawable = new ColorDrawable(Color.RED);
        // The same view is reused; the ColorDrawable target sets the drawable object itself, so
        // assertSame holds.
        new ImageViewTargetFactory().buildTarget(view, ColorDrawable.class).onResourceReady(drawable, null);
        assertSame(drawable, view.getDrawable());
        // There is no target for String, so buildTarget throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new ImageViewTargetFactory().buildTarget(view, String.class));
    }
}
