/*
 * Runs the byte codecs, the checksum and the small utilities on fixed inputs with exact expected
 * outputs. One test covers normal values; the other covers empty, null and missing input. The
 * xxhdpi qualifier fixes the density that the dp conversion uses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The byte codec chain on Base64Stream, the checksum and the small helpers (zip included). */
@RunWith(RobolectricTestRunner.class)
public class CodecsAndHelpersTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void codecsAndHelpersWork() {
        // Decoded and encoded again: the line break goes, the padding comes back.
        byte[] out = new ChainedByteCodec(null).transform("aGVs\r\nbG8".getBytes(StandardCharsets.US_ASCII));
        assertEquals("aGVsbG8=", new String(out, StandardCharsets.US_ASCII));
        assertEquals("hi?", new String(new Decoder.Stream().decode("aGk/"), StandardCharsets.UTF_8));

        // CRC-32 with 0xFFFFFFFF in and no final inversion (CRC-32/MPEG-2) of "123456789".
        assertEquals(0x0376E6E7, Crc32.update(0xFFFFFFFF, "123456789".getBytes(StandardCharsets.US_ASCII), 0, 9));

        FixedSizeQueue<String> last = new FixedSizeQueue<>(2);
        last.addAndEvict("a");
        last.addAndEvict("b");
        // With capacity 2, the third add evicts and returns the oldest element, leaving b and c in
        // insertion order.
        assertEquals("a", last.addAndEvict("c"));
        assertArrayEquals(new Object[] {"b", "c"}, last.toArray());

        int[] sorted = {1, 3, 5, 7};
        // Only the first 3 elements (1, 3, 5) are searched. Key 3 is found at index 1. Key 7 is
        // absent and would go at index 3, so the result is ~3.
        assertEquals(1, ArrayUtil.binarySearch(sorted, 3, 3));
        assertEquals(~3, ArrayUtil.binarySearch(sorted, 3, 7));

        // xxhdpi is density 3, so 10 dp gives 30 px.
        assertEquals(30, DensityUtils.dpToPx(10));
        assertNull(StringResolver.getInstance().resolve("x"));
    }

    @Test
    public void emptyInputsAndMissingValuesTakeTheirBranches() {
        byte[] empty = new byte[0];
        // Empty input comes back as the same array instance.
        assertSame(empty, new Decoder.Stream().decode(empty));
        assertEquals(0, new ChainedByteCodec(null).transform(empty).length);

        // ProxyValue returns its fallback until value is set, and its constructor rejects a null
        // fallback with a runtime exception.
        ProxyValue<String> proxy = new ProxyValue<>("fallback");
        assertEquals("fallback", proxy.getValue());
        proxy.value = "set";
        assertEquals("set", proxy.getValue());
        try {
            new ProxyValue<String>(null);
            fail();
        } catch (RuntimeException expected) {
        }
        // A null priority falls back to Priority.DEFAULT.
        assertSame(Priority.DEFAULT, new PriorityValue<>(null, 1).priority);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        try {
            // Zipping a path that does not exist fails with IOException.
            ZipUtils.zipFile(new File(dir, "missing").getPath(), new File(dir, "out.zip").getPath());
            fail();
        } catch (IOException expected) {
        }
    }
}
