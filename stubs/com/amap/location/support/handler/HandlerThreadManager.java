// Stand-in for the location SDK's handler factory (com.amap.location.support.handler): no looper, no handler.
package com.amap.location.support.handler;

import android.os.Handler;

public class HandlerThreadManager {
    public AmapHandler createHandler(AmapLooper looper, Handler.Callback callback) {
        return looper == null ? null : new AmapHandler(looper, callback);
    }
}
