// Stand-in for the location SDK's looper (com.amap.location.support.handler): wraps an Android Looper.
package com.amap.location.support.handler;

import android.os.Looper;

public class AmapLooper {
    public final Looper looper;

    public AmapLooper(Looper looper) {
        this.looper = looper;
    }
}
