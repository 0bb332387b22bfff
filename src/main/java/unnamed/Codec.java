package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The text of request bodies: bytes as UTF-8 text and back. decode would reveal a text the app
 * keeps encoded (SignedFormatRequest's format); that text is not revealed here, so decode answers
 * nothing (null) and the caller's error path runs.
 */
public final class Codec {
    public static String encode(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String decode(String encoded) {
        return null;
    }
}
