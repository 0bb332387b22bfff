/*
 * Helpers for route requests: rounding coordinates, mapping push strategies and caller action
 * names to codes and scenes, turning the last AMap fix into an engine LocationInfo, and choosing
 * the strategy, end point and waypoint use for a recalculation. The helpers keep no state of their
 * own; getLocationInfo reads the DriverLocationManager singleton and buildCalculateParams reads
 * only the DriverParams it is given.
 */
package com.amap.sctx.driver.route;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.request.calculate.SceneNames;
import com.autonavi.ae.pos.LocationInfo;

/**
 * 请求路线算路相关工具类
 */
public class RouteUtils {
    public static double roundCoordinate(double coordinate) {
        // Rounds to six decimal places, e.g. 39.12345678 becomes 39123456.78, rounds to 39123457,
        // then 39.123457.
        return Math.round(coordinate * 1000000) / 1000000.0;
    }

    /**
     * 快车 推送路线 的strategy进行映射
     * 快车：110:"0_4"; 111:"0_5"; 112:"0_6";
     */
    public static String getStrategyCode(int strategy) {
        switch (strategy) {
            case 110:
                return "0_4";
            case 111:
                return "0_5";
            case 112:
                return "0_6";
            default:
                // Any other strategy yields null, so callers must handle a missing code.
                return null;
        }
    }

    /**
     * 获取当前的场景
     */
    public static String getRouteTypeByAction(String action) {
        // Unmatched actions keep this default; a null action throws NullPointerException in the
        // string switch.
        String scene = SceneNames.userRefresh;
        switch (action) {
            case "removeWayPoint":
            case "setWayPoints":
            case "processPushWayPointResult":
            case "doQueryRouteBinByOrderIdFromServerOnBoardChangePoint":
                scene = SceneNames.modifyViaEnd;//修改目的地
                break;
            case "doQueryRouteBinByOrderIdFromPassengerSelf":
            case "processPushSelectRouteInfo":
            case "doQueryRouteBinByOrderIdFromServer":
                scene = SceneNames.passengerChooseRoute;//乘客自身三色方案选择
                break;
            case "doQueryRouteBinByOrderIdForPickUpFromServer":
                scene = SceneNames.userChangePickup;//接驾点
                break;
            case "selectRouteIntersection":
                scene = SceneNames.driverSelectIntersection;//选择主辅路
                break;
            case "trip":
            case "wait":
            case "pickup":
                // Last case, so no break is needed.
                scene = SceneNames.firstPlanRoute;//出车
        }
        return scene;
    }

    @NonNull
    public static LocationInfo getLocationInfo() {
        LocationInfo locationInfo = new LocationInfo();
        AMapLocation amapLocation = DriverLocationManager.getInstance().getLastAMapLocation();
        if (amapLocation == null) {
            // With no fix yet, the returned object carries only its default field values.
            return locationInfo;
        }
        // Location type 1 gives source 1 and sub-source 0; every other type gives source 2, and
        // sub-source stays -999 unless one of the checks below matches.
        int sourType = 1;
        int subSourType = -999;
        double lat = amapLocation.getLatitude();
        double lon = amapLocation.getLongitude();
        float acc = amapLocation.getAccuracy();
        float alt = (float) amapLocation.getAltitude();
        String adSource = "unknown";
        String detail = amapLocation.getLocationDetail();
        if (null != detail) {
            // adSource is the text before the first '#', e.g. detail "-5#x" gives "-5"; after
            // trimming that sets sub-source -5 ahead of the type 5 and 6 checks.
            String[] detailSplit = detail.split("#");
            if (detailSplit.length > 0) {
                adSource = detailSplit[0];
            }
        }
        // Every converted fix is marked encrypted.
        boolean encrypted = true;
        if (amapLocation.getLocationType() == 1) {
            subSourType = 0;
        } else {
            if (String.valueOf(-5).equals(adSource.trim())) {
                subSourType = -5;
            } else if (amapLocation.getLocationType() == 5) {
                subSourType = 2;
            } else if (amapLocation.getLocationType() == 6) {
                subSourType = 3;
            }
            sourType = 2;
        }
        float speed = amapLocation.getSpeed();
        float bearing = amapLocation.getBearing();
        locationInfo.lat = lat;
        locationInfo.lon = lon;
        locationInfo.accuracy = acc;
        locationInfo.alt = alt;
        locationInfo.isEncrypted = encrypted;
        locationInfo.speed = speed;
        locationInfo.course = bearing;
        locationInfo.sourType = sourType;
        locationInfo.subSourType = subSourType;
        locationInfo.utcTickTime = amapLocation.getTime();
        return locationInfo;
    }

    @NonNull
    public static RouteCalculateParams buildCalculateParams(boolean isException, DriverParams driverParams) {
        int calcStrategy = driverParams.routeCalculateStrategy;
        boolean useWayPoint = false;
        Poi endPoi = null;

        if (driverParams.routeType == 0) {
            if (driverParams.routeStrategy == 1) {
                if (driverParams.startPoi != null) {
                    if (isException) {
                        calcStrategy = 17;
                    }
                    endPoi = driverParams.startPoi;
                }
            } else if (driverParams.routeStrategy == 3) {
                if (driverParams.endPoi != null) {
                    if (isException) {
                        calcStrategy = 10;
                    }
                    endPoi = driverParams.endPoi;
                    useWayPoint = true;
                }

            } else if (driverParams.routeStrategy == 2) {
                // With strategy 2, suspended heads to endPoi with waypoints; otherwise it heads to
                // startPoi.
                if (driverParams.isSuspended) {
                    if (driverParams.endPoi != null) {
                        if (isException) {
                            calcStrategy = 10;
                        }
                        endPoi = driverParams.endPoi;
                        useWayPoint = true;
                    }
                } else {
                    if (driverParams.startPoi != null) {
                        if (isException) {
                            calcStrategy = 17;
                        }
                        endPoi = driverParams.startPoi;
                    }
                }
            }
        } else if (driverParams.routeType == 1) {
            // For routeType 1, isException never changes the strategy.
            if ((driverParams.routeStrategy == 1 || driverParams.routeStrategy == 3)
                    && driverParams.endPoi != null) {
                endPoi = driverParams.endPoi;
                useWayPoint = true;
            }
        }
        // Any routeType or strategy not matched above yields a null endPoint and no waypoints.
        RouteCalculateParams params = new RouteCalculateParams();
        params.strategy = calcStrategy;
        params.endPoint = endPoi;
        params.isUseWayPoint = useWayPoint;
        return params;
    }

    /**
     * 全服务驾驶中请求路线参数配置
     */
    public static class RouteCalculateParams {

        /**
         * 请求路线规划策略
         */
        public int strategy;

        /**
         * 请求路线规划终点
         */
        public Poi endPoint;

        /**
         * 是否使用剩余途经点
         */
        public boolean isUseWayPoint = false;

        @NonNull
        @Override
        public String toString() {
            return "DriverRouteCalculateParams{" +
                    "strategy=" + strategy +
                    ", endPoint=" + endPoint +
                    ", isUseWayPoint=" + isUseWayPoint +
                    '}';
        }
    }
}
