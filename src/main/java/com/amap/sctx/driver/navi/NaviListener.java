/*
 * Delivers navigation events to the business side: route calculation results, navigation start,
 * stop and arrival, position and guidance updates, GPS signal, traffic and speed-limit changes,
 * and backup paths. Every method returns void, so an implementation can only observe these events
 * and cannot change how navigation goes on.
 */
package com.amap.sctx.driver.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;

/**
 * The business side's navigation listener: the navigation events NaviCallback passes on.
 */
public interface NaviListener {
    void onArriveDestination();

    void onArrivedWayPoint(int wayID);

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onEndEmulatorNavi();

    void onGpsSignalWeak(boolean isWeak);

    void onInnerNaviInfoUpdate(InnerNaviInfo[] innerLocations);

    void onLocationChange(AMapNaviLocation location);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void onReCalculateRouteForYaw();

    void onSelectRouteId(int mainIndex);

    void onStartNavi(int naviType);

    void onStopNavi();

    void onTrafficStatusUpdate();

    void onUpdateNaviPath();

    void onUpdateNaviSpeedLimitSection(int sectionIndex);

    void updateBackupPath(NaviPath[] naviPaths);
}
