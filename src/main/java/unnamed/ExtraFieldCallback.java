package unnamed;

/**
 * Reads the EXTRA payload bytes then chains into the next gzip header field parse step.
 */
public class ExtraFieldCallback implements ChunkReader.Callback<byte[]> {
    public final ExtraLengthCallback lengthCallback;

    public ExtraFieldCallback(ExtraLengthCallback lengthCallback) {
        this.lengthCallback = lengthCallback;
    }

    @Override
    public void onChunk(byte[] data) {
        if (this.lengthCallback.parser.hasCrc) {
            GzipDecoder gzipDecoder = this.lengthCallback.parser.gzip;
            // The EXTRA payload counts toward the header CRC too. It is skipped, and parsing moves
            // on to NAME/COMMENT.
            gzipDecoder.crc.update(data, 0, data.length);
        }
        this.lengthCallback.parser.parseOptionalFields();
    }
}
