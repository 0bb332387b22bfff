// Stand-in for the in-trip audio risk SDK's setup: init tells the app's config listener whether
// the device may run detection (at least 2 GB of memory, as Android's ActivityManager reports).
package com.alibaba.security.ccrc.service;

import android.app.ActivityManager;
import android.content.Context;

import unnamed.ConfigListenerHub;

public class CcrcContext {
    static Context context;
    static ConfigListenerHub listener;
    static boolean logEnable;

    public static void init(Context context, ConfigListenerHub listener) {
        CcrcContext.context = context;
        CcrcContext.listener = listener;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        listener.onConfigResponse(info.totalMem >= 2L * 1024 * 1024 * 1024);
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }
}
