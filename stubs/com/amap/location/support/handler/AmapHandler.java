// Stand-in for the location SDK's handler (com.amap.location.support.handler): an Android Handler
// on the looper it was made for.
package com.amap.location.support.handler;

import android.os.Handler;

public class AmapHandler {
    private final AmapLooper looper;
    private final Handler handler;

    public AmapHandler(AmapLooper looper, Handler.Callback callback) {
        this.looper = looper;
        this.handler = new Handler(looper.looper, callback);
    }

    public AmapLooper getLooper() {
        return looper;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
