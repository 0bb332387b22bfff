package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Sends an UploadSource, telling the listener after each block how much has been written.
 */
public class ProgressRequestBody extends RequestBody {
    public final UploadSource source;
    public final ProgressListener listener;

    public ProgressRequestBody(UploadSource source, ProgressListener listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/octet-stream");
    }

    @Override
    public long contentLength() {
        return source.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buf = new byte[8192];
        long written = 0;
        try (InputStream in = source.open()) {
            for (int n; (n = in.read(buf)) != -1; ) {
                sink.write(buf, 0, n);
                written += n;
                if (listener != null) {
                    listener.onProgress(written, source.length());
                }
            }
        }
    }
}
