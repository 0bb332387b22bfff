package unnamed;

import java.io.Closeable;
import java.io.InputStream;

/**
 * A body's bytes as a stream; closing it releases them.
 */
public interface DataSource extends Closeable {
    InputStream inputStream();
}
