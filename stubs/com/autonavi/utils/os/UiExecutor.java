// Stand-in for the map SDK's UI-thread executor (com.autonavi.utils.os): runs work on the main looper.
package com.autonavi.utils.os;

import android.os.Handler;
import android.os.Looper;

public class UiExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
