// Stand-in for the map SDK's Base64 helper. The app only uses it to unpack a default it keeps
// encoded; that text is not revealed here: decodeString answers an empty result, so the caller's
// own fallback (a config that fails to parse and is reported) runs.
package com.autonavi.utils.encrypt;

public class Base64Util {
    public static byte[] decodeString(String encoded) {
        return new byte[0];
    }
}
