/*
 * Encodes a string as a length prefix, built by ConvertUtil.convertShort from its UTF-8 byte
 * count, followed by those bytes. Any failure is rethrown as IllegalArgumentException with the
 * cause attached.
 */
package unnamed;

import com.autonavi.utils.lang.ConvertUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class ProtocolPacker {

    public static byte[] encodeString(String str) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] strbuf = str.getBytes(StandardCharsets.UTF_8);
            output.write(ConvertUtil.convertShort(strbuf.length));
            output.write(strbuf);
            return output.toByteArray();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to encode string", e);
        }
    }


}
