package com.amap.sctx.alclog;

import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.utils.SctxUtils;
import com.sharetrip.log.SRLog;

import java.util.List;

/**
 * Way points a route calculation goes through, in the route log: the order, the step, where the
 * calculation came from and the points ("lng,lat" joined by ";").
 */
public class SWayPointsLog {
    public static void calculateWithWayPoints(String orderId, String step, String from, List<NaviPoi> wayPoints) {
        StringBuilder points = new StringBuilder();
        for (NaviPoi point : wayPoints) {
            points.append(points.length() > 0 ? ";" : "").append(SctxUtils.latLngToString(point.getCoordinate()));
        }
        SRLog.i("sctxWayPoint", step, "orderId:" + orderId, "from:" + from + "|points:" + points);
    }
}
