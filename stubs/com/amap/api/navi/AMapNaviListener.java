// Stand-in for the AMap navi SDK's guidance listener (the callbacks the app handles).
package com.amap.api.navi;

import com.amap.api.navi.model.NaviInfo;

public interface AMapNaviListener {
    void onStartNavi(int type);

    void onStopNavi();

    void onEndEmulatorNavi();

    void onArrivedWayPoint(int index);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onUpdateNaviPath();
}
