/*
 * Both methods report through a callback that runs once on the calling thread, with false or null
 * on failure; errors are sent to ErrorReporter.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves an image into the gallery (DCIM) through the media store, as a JPEG named by the time; turns a
 * picked image or video into a file: a file URI as it is, content copied into the cache.
 */
public class ImageStore {
    public static void saveBitmap(Bitmap bitmap, ImageSaveCallback callback) {
        ContentResolver resolver = AMapAppGlobal.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        boolean saved = false;
        // insert gives the new entry's URI; when it returns null, nothing is written and the
        // callback gets false.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // saved is true only when a stream opened and JPEG compression at quality 100
                // reported success.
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

    public static void resolveUri(Context context, Uri uri, FileCallback callback) {
        if ("file".equals(uri.getScheme())) {
            callback.onFile(new File(uri.getPath()));
            return;
        }
        String name = uri.getLastPathSegment();
        if (name != null) {
            // Keeps only the last path component, so a segment "photos/IMG_1.jpg" becomes
            // "IMG_1.jpg".
            name = new File(name).getName();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // When there is no name, or the name has no dot and its MIME type maps to an extension,
        // the file is named by the current millis: a segment "42" of type image/png gives
        // "<millis>.png".
        if (name == null || (!name.contains(".") && extension != null)) {
            name = System.currentTimeMillis() + "." + extension;
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // A file of the same name in the picked folder is overwritten.
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            file = null;
        }
        callback.onFile(file);
    }

    public interface FileCallback {
        void onFile(File file);
    }
}
