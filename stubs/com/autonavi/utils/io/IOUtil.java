// Stand-in for the platform's IO helper (com.autonavi.utils.io): closes without throwing.
package com.autonavi.utils.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
