package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Escapes text for a quoted value: C escapes for control characters, quotes and backslash, and
 * three octal digits for every other byte outside printable ASCII (so text goes as UTF-8 bytes).
 */
public final class TextFormatEscaper {
    public static final String ESCAPED = "\u0007\b\f\n\r\t\u000b\\'\"";
    public static final String LETTERS = "abfnrtv\\'\"";

    public static String escapeText(String text) {
        return escapeBytes(new ByteString(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String escapeBytes(ByteString input) {
        StringBuilder sb = new StringBuilder(input.bytes.length);
        for (byte b : input.bytes) {
            int k = ESCAPED.indexOf(b);
            if (k >= 0) {
                sb.append('\\').append(LETTERS.charAt(k));
            } else if (b >= 0x20 && b < 0x7f) {
                sb.append((char) b);
            } else {
                sb.append('\\').append((b >> 6) & 3).append((b >> 3) & 7).append(b & 7);
            }
        }
        return sb.toString();
    }
}
