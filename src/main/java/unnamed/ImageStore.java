package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valdevia.global.AMapAppGlobal;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an image into the gallery (DCIM) through the media store, as a JPEG named by the time.
 */
public class ImageStore {
    public static void saveBitmap(Bitmap bitmap, ImageSaveCallback callback) {
        ContentResolver resolver = AMapAppGlobal.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        boolean saved = false;
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
        callback.onSaveResult(saved);
    }

    public interface ImageSaveCallback {
        void onSaveResult(boolean success);
    }
}
