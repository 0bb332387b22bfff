package com.amap.sctx.driver.net;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.statistic.StatisticReporter;
import com.amap.sctx.driver.params.DriverInfo;
import com.amap.sctx.driver.params.DriverParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order's reports to the route-sharing server about its routes: a server route that could not
 * be loaded into navi goes up as an error statistic (StatisticReporter.reportError) with the
 * route id, its track extension, whether it was chosen in the trip and the push type.
 */
public class RouteNetClient {
    private final DriverParams params;

    public RouteNetClient(DriverParams params) {
        this.params = params;
    }

    public void reportRouteError(int errorCode, String routeId, boolean response, int status, String trackExt, boolean inTrip) {
        reportRouteErrorWithPushType(errorCode, routeId, response, status, trackExt, inTrip, null);
    }

    public void reportRouteErrorWithPushType(int errorCode, String routeId, boolean response, int status, String trackExt, boolean inTrip, String pushType) {
        JSONObject message = new JSONObject();
        try {
            message.put("routeId", routeId).put("trackExt", trackExt).put("inTrip", inTrip).put("pushType", pushType);
        } catch (JSONException ignored) {
        }
        StatisticReporter.reportError(SCTXConfig.getApplicationContext(), params.orderId, DriverInfo.getOrderType(), status,
                errorCode, message.toString(), params.lastLocation, response);
    }
}
