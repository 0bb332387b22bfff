// Stand-in for the location SDK's log (com.amap.location.support.log): Android's Log.
package com.amap.location.support.log;

import android.util.Log;

public class ALLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Throwable throwable) {
        Log.d("ALLog", "", throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
