/*
 * Computes a table-driven, MSB-first 32-bit CRC. The static block builds one table entry per byte
 * value by eight shift-and-xor steps. update folds bytes off to off+len-1 into the caller's
 * running value, with no inversion before or after.
 */
package unnamed;

public class Crc32 {
    public static int TABLE[] = new int[256];

    static {
        for (int i = 0; i < TABLE.length; ++i) {
            int r = i << 24;
            for (int j = 0; j < 8; j++) {
                if ((r & 0x80000000) != 0) {
                    r = (r << 1) ^ 0x04C11DB7;
                } else {
                    r = (r << 1);
                }
            }
            TABLE[i] = (r & 0xFFFFFFFF);
        }
    }

    public static int update(int crc, byte[] b, int off, int len) {
        int c = crc;
        int end = off + len;
        for (int i = off; i < end; ++i) {
            c = TABLE[(c >>> 24 & 0xFF) ^ (b[i] & 0xFF)] ^ (c << 8);
        }

        return c;
    }
}
