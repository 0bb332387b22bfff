/*
 * Streams a response body to dir/name in 8 KB chunks after creating dir, and overwrites any
 * existing file. The body is closed in finally, even when reading or writing throws.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a response's body to dir/name.
 */
public class FileSaver {
    public static void save(Response response, String dir, String name) throws IOException {
        new File(dir).mkdirs();
        try (InputStream in = response.getBody().getInputStream();
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            response.getBody().close();
        }
    }
}
