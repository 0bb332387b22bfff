/*
 * Stateless static helpers in two groups. The file helpers decode, scale, rotate and save JPEGs,
 * and mostly report failures as null, false or 0 after sending them to ErrorReporter. The camera
 * path runs getImageBytes to pack YUV planes into NV21, convertFrame to turn NV21 into ARGB ints,
 * and frameToBitmap to wrap those ints in a bitmap; this is the chain ImageConverter calls before
 * rotating.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.Image;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Image helpers: reading, scaling, rotating, saving and Base64 of image files, and camera frames
 * (YUV planes) to bitmaps.
 */
public class ImageUtils {

    /** The file's bytes from start (length bytes; 0 for the rest) as Base64; null when unreadable. */
    public static String encodeToBase64(String path, long start, long length) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            // For a 10-byte file, start 4 with length 0 gives bytes 4 to 9, and length 3 gives
            // bytes 4 to 6; a start of 12 is cut to 10 and gives an empty string.
            int from = (int) Math.min(start, bytes.length);
            int to = length > 0 ? (int) Math.min(bytes.length, from + length) : bytes.length;
            return Base64.encodeToString(Arrays.copyOfRange(bytes, from, to), Base64.NO_WRAP);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    public static BitmapFactory.Options getImageOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only the size fields and MIME type, with no pixels allocated.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        return options;
    }

    /** Decodes the file no wider than maxWidth (scaled down, aspect kept); null when it is no image. */
    public static Bitmap decodeBitmap(String path, int maxWidth) {
        BitmapFactory.Options bounds = getImageOptions(path);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // inSampleSize doubles while the halved width still reaches maxWidth: a width of 4000 with
        // maxWidth 1000 stops at 4, giving about 1000; a width of 3000 stops at 2, giving 1500.
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        // The remainder is scaled exactly, keeping the aspect: 1500×1125 becomes 1000×750, and the
        // height never drops below 1.
        int height = Math.max(1, Math.round(bitmap.getHeight() * maxWidth / (float) bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
        // The larger decode is recycled once the scaled copy exists; only the returned bitmap
        // stays usable.
        recycleBitmap(bitmap);
        return scaled;
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // Any read or decode failure gives null without reporting it.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** The clockwise rotation the file's EXIF orientation asks for; 0 without one. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            return 0;
        }
    }

    /** The bitmap turned by degrees; the same bitmap when there is nothing to turn. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // 0, 360 and -360 return the input itself, so the result may be the same object as the
        // bitmap passed in.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With filter true the rotated pixels are smoothed; width and height swap for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static String getFileName(String path) {
        // A path with no separator is returned whole, since lastIndexOf gives -1.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /** Saves the bitmap as a JPEG named name in dir; its path, or null when it could not be written. */
    public static String saveBitmap(String dir, Bitmap bitmap, String name) {
        File file = new File(dir, name);
        // Quality is fixed at 90 here.
        return saveBitmap(bitmap, file.getPath(), 90) ? file.getPath() : null;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        // Missing parent folders are created first; a bare file name has no parent and skips this
        // step.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /** A YUV_420_888 image as NV21 bytes (format 1): the luma rows, then V and U interleaved. */
    public static byte[] getImageBytes(Image image, int format) {
        int w = image.getWidth();
        int h = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        // NV21 takes 1.5 bytes per pixel: 640×480 gives 307200 luma bytes, then 153600 chroma
        // bytes as 76800 V-U pairs.
        byte[] out = new byte[w * h * 3 / 2];
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // Row and pixel strides skip any padding or interleaving in the plane buffers.
                out[row * w + col] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int i = w * h;
        // Chroma is sampled once per 2×2 block, V before U, as NV21 orders it.
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                out[i++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[i++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }

    /** NV21 bytes to ARGB pixels (BT.601). */
    public static int[] convertFrame(byte[] nv21, int w, int h) {
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int y = nv21[row * w + col] & 0xff;
                // Each chroma row of w bytes serves two luma rows: in a 4×4 frame, pixel row 3,
                // column 2 reads V at 16 + 4 + 2 = 22 and U at 23.
                int uv = w * h + (row / 2) * w + (col / 2) * 2;
                // Chroma is centred on zero before weighting.
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(y + 1.402f * v);
                int g = clamp(y - 0.344f * u - 0.714f * v);
                int b = clamp(y + 1.772f * u);
                // Alpha is fully opaque; clamp keeps each channel within 0 to 255, so the shifted
                // channels never overlap.
                argb[row * w + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    public static Bitmap frameToBitmap(int[] argb, int w, int h) {
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
