// Stand-in for the location SDK's text helper (com.amap.location.support.util).
package com.amap.location.support.util;

public class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
