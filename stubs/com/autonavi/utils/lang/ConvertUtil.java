// Stand-in for the platform's byte conversion helper (com.autonavi.utils.lang): a value as two
// bytes, high byte first.
package com.autonavi.utils.lang;

import java.nio.ByteBuffer;

public class ConvertUtil {
    public static byte[] convertShort(int value) {
        return ByteBuffer.allocate(2).putShort((short) value).array();
    }
}
