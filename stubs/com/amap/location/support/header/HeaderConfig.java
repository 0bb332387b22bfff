// Stand-in for the location SDK's device header (com.amap.location.support.header): the OS API level.
package com.amap.location.support.header;

import android.os.Build;

public class HeaderConfig {
    public static int getSystemVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
