package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * What an upload sends: its length and a fresh stream of its bytes.
 */
public interface UploadSource {
    long length();

    InputStream open() throws IOException;
}
