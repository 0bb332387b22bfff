// Stand-in for the platform camera library's API-level checks: read from the running SDK level.
package com.autonavi.gdtaojin.camera;

import android.os.Build;

public class ApiChecker {
    public static final boolean AT_LEAST_8 = Build.VERSION.SDK_INT >= 8;
    public static final boolean HAS_AUTO_FOCUS_MOVE_CALLBACK = Build.VERSION.SDK_INT >= 16;
}
