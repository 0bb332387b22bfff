// Stand-in for the location SDK's file helper (com.amap.location.support.util): the app's files directory.
package com.amap.location.support.util;

import com.valdevia.global.AMapAppGlobal;

public class FileUtils {
    public static String getInnerStoragePath() {
        return AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
    }
}
