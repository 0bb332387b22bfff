/*
 * Last header step when the header-CRC flag is set: compares the stored 2-byte header CRC with the
 * low 16 bits of the running CRC32. On a mismatch the decoder is ended with an error; on a match
 * the CRC is reset and decompression resumes.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Validates the 16-bit header CRC of a gzip header.
 */
public class CrcTrailerCallback implements ChunkReader.Callback<byte[]> {
    public final GzipHeaderParser parser;

    public CrcTrailerCallback(GzipHeaderParser parser) {
        this.parser = parser;
    }

    @Override
    public void onChunk(byte[] data) {
        short expected = GzipDecoder.readShort(data, 0, ByteOrder.LITTLE_ENDIAN);
        // The cast keeps only the low 16 bits of the CRC32 value, which is all the header stores.
        if (((short) this.parser.gzip.crc.getValue()) != expected) {
            this.parser.gzip.onEnd(new IOException("CRC mismatch"));
            return;
        }
        this.parser.gzip.crc.reset();
        GzipDecoder gzip = this.parser.gzip;
        gzip.headerPending = false;
        gzip.resume(this.parser.response);
    }
}
