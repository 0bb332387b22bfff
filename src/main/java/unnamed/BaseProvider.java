package unnamed;

import java.io.IOException;

/**
 * An output that is opened, written in chunks and closed.
 */
public interface BaseProvider {
    void open() throws IOException;

    void write(byte[] bytes, int byteCount);

    void close();
}
