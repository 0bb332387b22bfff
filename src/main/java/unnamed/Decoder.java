/*
 * Decodes standard Base64 through Base64Stream's buffer. process shifts each 6-bit alphabet index
 * into an accumulator and writes three bytes for every four characters. A call with a negative
 * length marks the end of input and flushes the partial group. decode uses a new Stream on each
 * call, so calls share no state.
 */
package unnamed;

/**
 * Base64 decoding on Base64Stream. Characters outside the alphabet, such as line breaks, are
 * skipped, and the first '=' ends the data.
 */
public final class Decoder {
    public static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(byte[] bytes) {
        return new Stream().decode(bytes);
    }

    public static final class Stream extends Base64Stream {
        public int bits;
        public int count;

        public Stream() {
            super(3, 4, 0, 0);
        }

        @Override
        public boolean isInAlphabet(byte b) {
            return ALPHABET.indexOf(b) >= 0;
        }

        @Override
        public void process(byte[] data, int offset, int length) {
            // Once end of input is reached, later calls are ignored.
            if (eof) {
                return;
            }
            if (length < 0) {
                // End of input: 2 or 3 characters left over carry 1 or 2 bytes.
                eof = true;
                ensureBufferSize(2);
                if (count == 2) {
                    // Example: for "TQ", bits is 19<<6|16 = 1232, and 1232>>4 = 77, which is the
                    // single byte 'M'.
                    buffer[writePos++] = (byte) (bits >> 4);
                } else if (count == 3) {
                    buffer[writePos++] = (byte) (bits >> 10);
                    buffer[writePos++] = (byte) (bits >> 2);
                }
                bits = 0;
                count = 0;
                return;
            }
            for (int i = offset; i < offset + length && data[i] != '='; i++) {
                if (!isInAlphabet(data[i])) {
                    continue;
                }
                bits = (bits << 6) | ALPHABET.indexOf(data[i]);
                // Four characters make 24 bits, which are written high byte first.
                if (++count == 4) {
                    ensureBufferSize(3);
                    buffer[writePos++] = (byte) (bits >> 16);
                    buffer[writePos++] = (byte) (bits >> 8);
                    buffer[writePos++] = (byte) bits;
                    bits = 0;
                    count = 0;
                }
            }
        }
    }
}
