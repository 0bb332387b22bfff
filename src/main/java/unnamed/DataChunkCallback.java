/*
 * Takes the bytes of a zero-terminated name or comment field and adds them to the header CRC only
 * when hasCrc is set. It then returns the buffers to the pool and moves on to the header CRC step.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Drains the variable-length zero-terminated fields (optional gzip NAME/COMMENT) while updating CRC as needed.
 */
public class DataChunkCallback implements DataCallback {
    public final GzipHeaderParser parser;

    public DataChunkCallback(GzipHeaderParser parser) {
        this.parser = parser;
    }

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList data) {
        if (this.parser.hasCrc) {
            while (data.remaining() > 0) {
                ByteBuffer buffer = data.remove();
                GzipDecoder gzipDecoder = this.parser.gzip;
                // The offset is arrayOffset plus position, so a buffer sliced from a larger array
                // is hashed from its first unread byte.
                gzipDecoder.crc.update(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                ByteBufferList.reclaim(buffer);
            }
        }
        data.recycle();
        this.parser.readTrailer();
    }
}
