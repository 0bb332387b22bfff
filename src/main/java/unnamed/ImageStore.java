package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image or video into a file: a file URI as it is, content copied into the cache.
 */
public class ImageStore {
    public static void resolveUri(Context context, Uri uri, FileCallback callback) {
        if ("file".equals(uri.getScheme())) {
            callback.onFile(new File(uri.getPath()));
            return;
        }
        String name = uri.getLastPathSegment();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (name == null || (!name.contains(".") && extension != null)) {
            name = System.currentTimeMillis() + "." + extension;
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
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
