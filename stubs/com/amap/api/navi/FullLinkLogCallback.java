// Stand-in for the AMap navi SDK's full-link log hook.
package com.amap.api.navi;

public interface FullLinkLogCallback {
    void onLocationLogCallback(String log, long timeInMills);

    void onLogCallback(String log, long timeInMills);
}
