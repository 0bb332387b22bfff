/*
 * Walks the gzip header as a chain of ChunkReader callbacks: the fixed 10 bytes, then the optional
 * EXTRA field, a zero-terminated name or comment field, and the 2-byte header CRC. The parser
 * holds the flags and the hasCrc choice that the later callbacks read. The decoder's CRC32
 * collects header bytes only when hasCrc is set. The last step clears headerPending and resumes
 * the response so the body reaches the inflater.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Parses the fixed 10-byte gzip header and its optional EXTRA, NAME/COMMENT and header CRC fields.
 */
public class GzipHeaderParser implements ChunkReader.Callback<byte[]> {
    public int flags;
    public boolean hasCrc;
    public final GzipDecoder gzip;
    public final Response2 response;
    public final ChunkReader reader;

    public GzipHeaderParser(GzipDecoder gzip, Response2 response, ChunkReader reader) {
        this.gzip = gzip;
        this.response = response;
        this.reader = reader;
    }

    @Override
    public void onChunk(byte[] header) {
        short magic = GzipDecoder.readShort(header, 0, ByteOrder.LITTLE_ENDIAN);
        // gzip magic bytes 0x1f 0x8b read as a little-endian short
        if (magic != -29921) {
            this.gzip.onEnd(new IOException(String.format(Locale.ENGLISH, "unknown format (magic number %x)", magic)));
            // After the error is reported, the response's data callback is switched to an
            // EndOfData instance.
            this.response.setDataCallback(new DataCallback.EndOfData());
            return;
        }
        // Byte 3 holds the flag bits: 2 for the header CRC, 4 for EXTRA, 8 for the name and 16 for
        // the comment.
        this.flags = header[3];
        boolean hasCrcFlag = (this.flags & 2) != 0;
        this.hasCrc = hasCrcFlag;
        if (hasCrcFlag) {
            // The whole fixed header is hashed first, so the CRC compared at the end covers every
            // header byte.
            this.gzip.crc.update(header, 0, header.length);
        }
        if ((this.flags & 4) != 0) {
            this.reader.read(2, new ExtraLengthCallback(this));
        } else {
            parseOptionalFields();
        }
    }

    public final void parseOptionalFields() {
        ChunkReader chunkReader = new ChunkReader(this.response);
        DataChunkCallback dataChunk = new DataChunkCallback(this);
        // Bit 8 is checked before bit 16. With either bit set, bytes up to a zero are read and
        // handed to DataChunkCallback; with neither, the CRC step follows at once.
        if ((this.flags & 8) != 0) {
            chunkReader.readUntil((byte) 0, dataChunk);
        } else if ((this.flags & 16) != 0) {
            chunkReader.readUntil((byte) 0, dataChunk);
        } else {
            readTrailer();
        }
    }

    public final void readTrailer() {
        // With hasCrc set, the decoder resumes only after CrcTrailerCallback has checked the two
        // stored bytes.
        if (this.hasCrc) {
            this.reader.read(2, new CrcTrailerCallback(this));
            return;
        }
        GzipDecoder gzipDecoder = this.gzip;
        gzipDecoder.headerPending = false;
        gzipDecoder.resume(this.response);
    }
}
