/*
 * Inflates gzip response data. The first data callback parses the gzip header through a chain of
 * ChunkReader callbacks. Later data goes to the inflater once headerPending has been cleared.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

/**
 * Transparently decompresses gzip-encoded response data with CRC verification.
 */
public class GzipDecoder extends InflaterSink {
    public boolean headerPending = true;
    public CRC32 crc = new CRC32();

    public GzipDecoder() {
        // In nowrap mode the Inflater takes raw deflate data with no zlib header, because the gzip
        // header is parsed here instead.
        super(new Inflater(true));
    }

    /**
     * Builds a signed 16-bit value from two bytes. For example, little-endian bytes 0x1f 0x8b give
     * 0x8b1f, which is -29921.
     */
    public static short readShort(byte[] data, int offset, ByteOrder order) {
        if (order == ByteOrder.BIG_ENDIAN) {
            return (short) ((data[offset] << 8) | (data[offset + 1] & 255));
        }
        return (short) ((data[offset + 1] << 8) | (data[offset] & 255));
    }

    @Override
    public void onDataAvailable(Response2 response, ByteBufferList buffer) {
        if (this.headerPending) {
            ChunkReader reader = new ChunkReader(response);
            // the fixed part of a gzip header is 10 bytes long
            reader.read(10, new GzipHeaderParser(this, response, reader));
        } else {
            super.onDataAvailable(response, buffer);
        }
    }
}
