package unnamed;

import java.util.Base64;

/**
 * Base64 encoding, without line breaks.
 */
public final class Encoder {
    public static byte[] encode(byte[] bytes) {
        return Base64.getEncoder().encode(bytes);
    }
}
