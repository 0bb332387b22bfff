// Stand-in for the AMap navi SDK's full guidance listener: the guidance callbacks beyond
// AMapNaviListener's (route results, GPS, lanes, junctions, cameras, route notices, backup routes).
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviPath;

public interface MyNaviListener extends AMapNaviListener {
    void hideCross();

    void hideLaneInfo();

    void hideModeCross();

    void notifyParallelRoad(int parallelRoadType);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos);

    void onArriveDestination();

    void onCalculateRouteFailure(int errorCode);

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onGetNavigationText(int type, String text);

    void onGetNavigationText(String text);

    void onGpsOpenStatus(boolean enabled);

    void onGpsSignalWeak(boolean isWeak);

    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo);

    void onInnerNaviInfoUpdate(InnerNaviInfo[] innerLocations);

    void onLocationChange(AMapNaviLocation location);

    void onManeuverInfoUpdate(int iconType, Bitmap bitmap);

    void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData);

    void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap);

    void onPlayRing(int ringType);

    void onReCalculateRouteForTrafficJam();

    void onReCalculateRouteForYaw();

    void onSelectRouteId(int mainIndex);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos);

    void onSuggestChangePath(long newPathId, long oldPathId, int reason, String msg);

    void onTrafficStatusUpdate();

    void onUpdateGpsSignalStrength(int strength);

    void onUpdateNaviSpeedLimitSection(int sectionIndex);

    void onUpdateTmcStatus(NaviCongestionInfo congestionInfo);

    void showCross(AMapNaviCross cross);

    void showLaneInfo(AMapLaneInfo laneInfo);

    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    void showModeCross(AMapModelCross modelCross);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo);

    void updateAimlessModeStatistics(AimLessModeStat modeStat);

    void updateBackupPath(NaviPath[] naviPaths);

    void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos);

    void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status);
}
