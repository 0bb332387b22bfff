/*
 * Reads the two-byte EXTRA length, adds those two bytes to the header CRC when hasCrc is set, and
 * asks the shared reader for that many payload bytes.
 */
package unnamed;

import java.nio.ByteOrder;

/**
 * Reads the little-endian 2-byte EXTRA length prefix and chains into an {@link ExtraFieldCallback}.
 */
public class ExtraLengthCallback implements ChunkReader.Callback<byte[]> {
    public final GzipHeaderParser parser;

    public ExtraLengthCallback(GzipHeaderParser parser) {
        this.parser = parser;
    }

    @Override
    public void onChunk(byte[] data) {
        if (this.parser.hasCrc) {
            GzipDecoder gzipDecoder = this.parser.gzip;
            gzipDecoder.crc.update(data, 0, 2);
        }
        // The mask reads the length as unsigned: bytes 0x10 0x80 give short -32752, which masks to
        // 32784.
        int length = GzipDecoder.readShort(data, 0, ByteOrder.LITTLE_ENDIAN) & 65535;
        this.parser.reader.read(length, new ExtraFieldCallback(this));
    }
}
