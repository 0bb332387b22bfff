package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * String helpers (the names are the ones the files use); o00oo gives a string's UTF-8 bytes.
 */
public final class ic2 {
    public static byte[] o00oo(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
