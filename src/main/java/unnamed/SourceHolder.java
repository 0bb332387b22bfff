/*
 * Closeable wrapper over a subclass-supplied DataSource. getInputStream and close each call
 * getSource, so it must return the same source each time.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;

public abstract class SourceHolder implements Closeable {
    public abstract DataSource getSource();

    public final InputStream getInputStream() {
        return getSource().inputStream();
    }

    @Override
    public void close() {
        FileUtils2.closeQuietly(getSource());
    }
}
