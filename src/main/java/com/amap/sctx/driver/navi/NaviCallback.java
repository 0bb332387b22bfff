/*
 * Registers itself with an AMapNavi on construction and unregisters in destroy; between those
 * calls it receives navigation SDK events, writes many of them to SLog with JSON details, and
 * forwards a subset to a NaviListener. Handlers with empty bodies neither log nor forward. Cross,
 * lane, init, route-notify, traffic-jam, suggest-change-path and GPS-strength events are logged
 * but not forwarded. Each forward checks callback for null, and onNaviInfoUpdate rate-limits its
 * log line using driveParams.naviInfoLogInterval while still forwarding every update.
 */
package com.amap.sctx.driver.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviDriveListener;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviDriveComfort;
import com.amap.api.navi.model.AMapNaviDriveEvent;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.driver.params.DriverParams;
import com.sharetrip.log.SLog;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SCTX的导航回调，用于业务层统一导航行为
 */
public class NaviCallback implements MyNaviListener, AMapNaviDriveListener {

    /**
     * May be null, in which case no registration or unregistration happens.
     */
    private final AMapNavi navi;
    private final NaviListener callback;
    private final DriverParams driveParams;

    // 上次打印NaviInfo的时间
    private long lastInfoTime = 0;
    private long lastCheckTime = 0;

    /**
     * Registration happens in the constructor, so the navi instance keeps receiving events through
     * this object until destroy is called.
     */
    public NaviCallback(AMapNavi navi, NaviListener callback, DriverParams driveParams) {
        this.callback = callback;
        this.navi = navi;
        if (null != navi) {
            // The hashCode tags this instance so its add and remove log lines can be matched.
            SLog.i("naviCallback", "addAMapNaviListener", "SCTXNaviManager", "" + hashCode());
            navi.addAMapNaviListener(this);
        }
        this.driveParams = driveParams;
    }

    /**
     * 资源销毁接口
     */
    public void destroy() {
        SLog.w("naviCallback", "naviDestroy", "");
        if (null != navi) {
            SLog.i("naviCallback", "removeAMapNaviListener", "SCTXNaviManager", "destroy:" + hashCode());
            navi.removeAMapNaviListener(this);
        }
    }

    @Override
    public void hideCross() {
        SLog.i("naviCallback", "cross", "hide");
    }

    @Override
    public void hideLaneInfo() {
        SLog.i("naviCallback", "laneInfo", "hide");
    }

    @Override
    public void hideModeCross() {
        SLog.i("naviCallback", "modeCross", "hide");
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {

    }

    @Override
    public void onArriveDestination() {
        SLog.i("naviCallback", "onArriveDestination", "");
        if (null != callback) {
            callback.onArriveDestination();
        }
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
        SLog.i("naviCallback", "onArrivedWayPoint", "wayID:" + wayID);
        if (null != callback) {
            callback.onArrivedWayPoint(wayID);
        }
    }

    /**
     * The int overload is left empty; route failures are handled by the AMapCalcRouteResult
     * overload below.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Stays null if building the JSON throws, and the log line is still written with null.
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            // The route type is logged as the name returned by NaviHelper.calcRouteTypeName rather
            // than as its number.
            jObj.put("calcRouteType", NaviHelper.calcRouteTypeName(result.getCalcRouteType()));
            jObj.put("errorCode", result.getErrorCode());
            jObj.put("errorDetail", result.getErrorDetail());
            jObj.put("errorDescription", result.getErrorDescription());
            param = jObj.toString();
        } catch (Throwable e) {
        }
        SLog.e("naviCallback", "calculateRouteFail", param);

        if (null != callback) {
            callback.onCalculateRouteFailure(result);
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("errorCode", result.getErrorCode());
            jObj.put("calcRouteType", NaviHelper.calcRouteTypeName(result.getCalcRouteType()));
            // The routeId key is written only when the SDK returns at least one id.
            if (result.getRouteid() != null && result.getRouteid().length > 0) {
                JSONArray array = new JSONArray();
                for (int routeId : result.getRouteid()) {
                    array.put(routeId);
                }
                jObj.put("routeId", array);
            }
            param = jObj.toString();
        } catch (Throwable e) {
        }
        SLog.i("naviCallback", "calculateRouteSuccess", param);

        if (null != callback) {
            callback.onCalculateRouteSuccess(result);
        }
    }

    @Override
    public void onEndEmulatorNavi() {
        SLog.i("naviCallback", "onEndEmulatorNavi", "");
        if (null != callback) {
            callback.onEndEmulatorNavi();
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGetNavigationText(String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
        // A disabled GPS is logged as a warning and an enabled one as info; neither is forwarded.
        if (!enabled) {
            SLog.w("naviCallback", "onGpsOpenStatus", "disabled");
        } else {
            SLog.i("naviCallback", "onGpsOpenStatus", "enabled");
        }
    }

    @Override
    public void onGpsSignalWeak(boolean isWeak) {
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("isWeak", isWeak);
            param = jObj.toString();
        } catch (Throwable e) {
        }
        // Only a weak signal is raised to warning level; the event is forwarded either way.
        if (isWeak) {
            SLog.w("naviCallback", "onGpsSignalWeak", param);
        } else {
            SLog.i("naviCallback", "onGpsSignalWeak", param);
        }

        if (null != callback) {
            callback.onGpsSignalWeak(isWeak);
        }
    }

    @Override
    public void onInitNaviFailure() {
        SLog.e("naviCallback", "onInitNavi", "fail", "");
    }

    @Override
    public void onInitNaviSuccess() {
        SLog.i("naviCallback", "onInitNavi", "success", "");
    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

    }

    /**
     * Only the array overload is forwarded; the single-object overload above does nothing.
     */
    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] innerLocations) {
        if (null != callback) {
            callback.onInnerNaviInfoUpdate(innerLocations);
        }
    }

    /**
     * Every navi location is forwarded without logging, since this can fire often.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        if (null != callback) {
            callback.onLocationChange(location);
        }
    }

    @Override
    public void onManeuverInfoUpdate(int iconType, Bitmap bitmap) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        long current = System.currentTimeMillis();
        // Example: with an interval of 5000 ms and updates every 1000 ms, the first update is
        // logged because lastInfoTime starts at 0, then one update in about every five.
        if (current - lastInfoTime >= driveParams.naviInfoLogInterval) {
            lastInfoTime = current;

            String param = null;
            try {
                JSONObject jObj = new JSONObject();
                jObj.put("naviType", naviInfo.getNaviType());
                jObj.put("pathId", naviInfo.getPathId());
                jObj.put("retainDistance", naviInfo.getPathRetainDistance());
                jObj.put("retainTime", naviInfo.getPathRetainTime());
                jObj.put("icon", naviInfo.getIconType());
                param = jObj.toString();
            } catch (Throwable e) {
            }
            SLog.i("naviCallback", "onNaviInfoUpdate", param);
        }

        // Forwarding is outside the throttle, so the listener sees every update.
        if (null != callback) {
            callback.onNaviInfoUpdate(naviInfo);
        }
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("notifyType", notifyData.getNotifyType());
            jObj.put("isSuccess", notifyData.isSuccess());
            // The value is written as longitude first, then latitude.
            jObj.put("latLng", notifyData.getLongitude() + "," + notifyData.getLatitude());
            jObj.put("roadName", notifyData.getRoadName());
            jObj.put("reason", notifyData.getReason());
            jObj.put("subTitle", notifyData.getSubTitle());
            param = jObj.toString();
        } catch (Throwable e) {
        }
        // Every route notification is logged at warning level, whether or not it succeeded.
        SLog.w("naviCallback", "onNaviRouteNotify", param);
    }

    @Override
    public void onNextManeuverInfoUpdate(int iconType, Bitmap bitmap) {

    }

    @Override
    public void onPlayRing(int ringType) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        // Logged under the onReCalculateRouteForYaw event name with a trafficJam tag, and not
        // forwarded to the listener.
        SLog.i("naviCallback", "onReCalculateRouteForYaw", "trafficJam", null);
    }

    @Override
    public void onReCalculateRouteForYaw() {
        SLog.i("naviCallback", "onReCalculateRouteForYaw", "yaw", "");
        if (null != callback) {
            callback.onReCalculateRouteForYaw();
        }
    }

    @Override
    public void onSelectRouteId(int mainIndex) {
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("mainIndex", mainIndex);
            param = jObj.toString();
        } catch (Throwable e) {
        }
        SLog.i("naviCallback", "onSelectRouteId", param);

        if (null != callback) {
            callback.onSelectRouteId(mainIndex);
        }
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {

    }

    @Override
    public void onStartNavi(int naviType) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("naviType", naviType);
            jObj.toString();
        } catch (Throwable e) {
        }

        // The listener is called before the log line is written.
        if (null != callback) {
            callback.onStartNavi(naviType);
        }
        SLog.i("naviCallback", "onStartNavi", "");
    }

    @Override
    public void onStopNavi() {
        SLog.i("naviCallback", "onStopNavi", "");
        if (null != callback) {
            callback.onStopNavi();
        }
    }

    @Override
    public void onSuggestChangePath(long newPathId, long oldPathId, int reason, String msg) {
        String param = null;
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("newPathId", newPathId);
            jObj.put("oldPathId", oldPathId);
            jObj.put("reason", reason);
            // The msg argument is stored under the roadName key.
            jObj.put("roadName", msg);
            param = jObj.toString();
        } catch (Throwable e) {
        }
        SLog.i("naviCallback", "onSuggestChangePath", param);
    }

    @Override
    public void onTrafficStatusUpdate() {
        SLog.i("naviCallback", "onTrafficStatusUpdate", "");
        if (null != callback) {
            callback.onTrafficStatusUpdate();
        }
    }

    @Override
    public void onUpdateDriveComfort(AMapNaviDriveComfort driveComfort) {

    }

    @Override
    public void onUpdateDriveEvent(AMapNaviDriveEvent driveEvent) {

    }

    @Override
    public void onUpdateGpsSignalStrength(int strength) {
        // Logged at error level for every strength value.
        SLog.e("naviCallback", "onUpdateGpsSignalStrength", "strength:" + strength);
    }

    @Override
    public void onUpdateNaviPath() {
        SLog.i("naviCallback", "onUpdateNaviPath", "");
        if (null != callback) {
            callback.onUpdateNaviPath();
        }
    }

    @Override
    public void onUpdateNaviSpeedLimitSection(int sectionIndex) {
        SLog.i("naviCallback", "onUpdateNaviSpeedLimitSection", "");
        if (null != callback) {
            callback.onUpdateNaviSpeedLimitSection(sectionIndex);
        }
    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) {

    }

    @Override
    public void showCross(AMapNaviCross cross) {
        SLog.i("naviCallback", "cross", "show");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
        // Created outside the try, so any fields added before an exception are still logged.
        JSONObject obj = new JSONObject();
        try {
            obj.put("frontLane", Arrays.toString(laneInfo.frontLane));
            obj.put("backgroundLane", Arrays.toString(laneInfo.backgroundLane));
            obj.put("laneTypeIdArray", Arrays.toString(laneInfo.getLaneTypeIdArray()));
            obj.put("laneCount", laneInfo.laneCount);
        } catch (Exception e) {
        }
        SLog.i("naviCallback", "laneInfo", "show:" + obj);
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
        SLog.i("naviCallback", "modeCross", "show");
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat modeStat) {

    }

    @Override
    public void updateBackupPath(NaviPath[] naviPaths) {
        // A null or empty array is logged as a warning, yet it is still forwarded below, null
        // included.
        if (naviPaths == null || naviPaths.length == 0) {
            SLog.w("naviCallback", "updateBackupPath", "updateBackupPathFail", "没有备选路线信息");
        } else {
            String param = null;
            try {
                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();
                for (NaviPath item : naviPaths) {
                    JSONObject pathItem = new JSONObject();
                    pathItem.put("pathId", item.getPathId());
                    pathItem.put("strategy", item.getStrategy());
                    pathItem.put("allLength", item.getAllLength());
                    pathItem.put("allTime", item.getAllTime());
                    array.put(pathItem);
                }
                json.put("naviPaths", array);
                param = json.toString();
            } catch (Throwable e) {
            }
            // On success each path's id, strategy, length and time are logged as one array.
            SLog.i("naviCallback", "updateBackupPath", "updateBackupPathSuccess", param);
        }

        if (null != callback) {
            callback.updateBackupPath(naviPaths);
        }
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {

    }

}
