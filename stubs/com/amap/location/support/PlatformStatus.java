// Stand-in for the location SDK's platform clocks (com.amap.location.support): Android's clocks.
package com.amap.location.support;

import android.os.SystemClock;

public class PlatformStatus {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
