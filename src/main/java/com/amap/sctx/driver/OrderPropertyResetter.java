/*
 * Decides which re-planning scene applies after an order's pickup point, end point or way points
 * change. resetFromPoi turns Poi inputs into coordinates and delegates to resetOrderProperty. That
 * method compares the new positions with those held in DriverParams and the WayPointManager.
 * Depending on the route strategy and order stage, it then writes SceneNames.modifyPickup or
 * modifyViaEnd into driverParams.routeScene. Only routeScene is written; the stored points are
 * compared but never replaced.
 */
package com.amap.sctx.driver;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.waypoint.WayPointManager;
import com.amap.sctx.request.calculate.SceneNames;
import com.amap.sctx.utils.SctxUtils;
import com.sharetrip.log.SRLog;

import java.util.List;

public class OrderPropertyResetter {

    /**
     * startPoi and endPoi must be non-null, because their coordinates are read before any check.
     */
    public static void resetFromPoi(DriverParams driverParams, WayPointManager newWayPointManager, OrderProperty param, Poi startPoi, Poi endPoi, List<Poi> wayPoints) {
        LatLng startPosition = startPoi.getCoordinate();
        LatLng endPosition = endPoi.getCoordinate();
        List<LatLng> wayPointLatLngList = SctxUtils.poisToLatLngs(wayPoints);

        resetOrderProperty(driverParams, newWayPointManager, param, startPosition, endPosition, wayPointLatLngList);
    }

    public static void resetOrderProperty(DriverParams driverParams, WayPointManager newWayPointManager, OrderProperty param, LatLng startPosition, LatLng endPosition, List<LatLng> wayPointLatLngList) {
        // param is read only after driverParams and its orderId pass the null checks, so it must
        // be non-null whenever driverParams carries an order id.
        if (driverParams == null || driverParams.orderId == null || !driverParams.orderId.equals(param.getOrderId())) {
            //数据为空或不是当前订单的数据，不需要重置
            return;
        }

        if (driverParams.pickUpPoi != null) {
            LatLng startPositionOld = driverParams.pickUpPoi.getCoordinate();
            if (!SctxUtils.isSamePosition(startPositionOld, startPosition)) {
                SRLog.i("statistic_user", "reSetOrderProperty", "pickUpPositionChange", startPositionOld + "" + startPosition);

                //修改了上车点
                if (isPickUpPhase(driverParams)) {
                    // With routeStrategy 2 the pickup and drop-off phases are split by orderStage,
                    // so modifyPickup is only set before orderStage 2.
                    driverParams.routeScene = SceneNames.modifyPickup;
                }
            }
        }
        // Each of the three checks may overwrite routeScene. The pickup check fires only in the
        // pickup phase and the other two only in the drop-off phase, and those phases never
        // overlap, so one call sets at most one kind of scene.
        if (driverParams.endPoi != null) {
            LatLng endPositionOld = driverParams.endPoi.getCoordinate();
            if (!SctxUtils.isSamePosition(endPositionOld, endPosition)) {
                SRLog.i("statistic_user", "reSetOrderProperty", "endPositionChange", endPositionOld + "" + endPosition);

                //修改了终点
                if (isDropOffPhase(driverParams)) {
                    driverParams.routeScene = SceneNames.modifyViaEnd;

                }
            }
        }
        if (newWayPointManager != null) {
            List<LatLng> wayPointLatLngListOld = SctxUtils.toLatLngList(newWayPointManager.getWayPoints());
            if (!SctxUtils.isSameLatLngList(wayPointLatLngListOld, wayPointLatLngList)) {
                SRLog.i("statistic_user", "reSetOrderProperty", "wayPointsChange", wayPointLatLngListOld + "|" + wayPointLatLngList);

                //修改了途经点
                if (isDropOffPhase(driverParams)) {
                    driverParams.routeScene = SceneNames.modifyViaEnd;
                }
            }
        }

        // routeScene is never cleared here, so a value left over from an earlier call also
        // suppresses this warning.
        if (driverParams.routeScene == null) {
            //没有有效的修改场景，打印一个log
            SRLog.w("statistic_user", "reSetOrderProperty", driverParams.orderId);
        }

    }

    /**
     * Strategy 1 is always the pickup phase, and strategy 2 is the pickup phase at any stage other
     * than 2; for example, strategy 2 at stage 1 counts as pickup.
     */
    private static boolean isPickUpPhase(DriverParams driverParams) {
        return driverParams.routeStrategy == 1 ||
                driverParams.routeStrategy == 2 && driverParams.orderStage != 2;
    }

    /**
     * Strategy 3, or strategy 2 at stage 2, is the drop-off phase. Any other strategy value, such
     * as 0, is neither phase, so no scene is set for it.
     */
    private static boolean isDropOffPhase(DriverParams driverParams) {
        return driverParams.routeStrategy == 3 ||
                driverParams.routeStrategy == 2 && driverParams.orderStage == 2;
    }

}
