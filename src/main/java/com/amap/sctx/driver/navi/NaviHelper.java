package com.amap.sctx.driver.navi;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The route ahead as link ids joined by ",": from a step or from a link (counted along the whole
 * path) up to an end index (-1 for the path's end), the start one included or not. Also the
 * settings navi gets before a server route is pushed, and that push described for the log.
 */
public class NaviHelper {

    public static String buildStepInfo(AMapNaviPath path, int fromStep, int toStep, boolean includeStart) {
        List<String> ids = new ArrayList<>();
        List<AMapNaviStep> steps = path.getSteps();
        int end = toStep < 0 ? steps.size() - 1 : Math.min(toStep, steps.size() - 1);
        for (int i = includeStart ? fromStep : fromStep + 1; i <= end; i++) {
            ids.addAll(steps.get(i).getLinkIds());
        }
        return String.join(",", ids);
    }

    public static String buildLinkInfo(AMapNaviPath path, int fromLink, int toLink, boolean includeStart) {
        List<String> all = new ArrayList<>();
        for (AMapNaviStep step : path.getSteps()) {
            all.addAll(step.getLinkIds());
        }
        int end = toLink < 0 ? all.size() - 1 : Math.min(toLink, all.size() - 1);
        int start = Math.max(0, includeStart ? fromLink : fromLink + 1);
        return start > end ? "" : String.join(",", all.subList(start, end + 1));
    }

    /**
     * The name a calculation type is logged under: 200 is the route-sharing server's calculation
     * (DriverRouteCalculator), other types by their number.
     */
    public static String calcRouteTypeName(int calcRouteType) {
        return calcRouteType == 200 ? "sctxServer" : String.valueOf(calcRouteType);
    }

    /**
     * The route pushed into navi as the log records it: its places ("lng,lat") and strategy.
     */
    public static String buildPushData(NaviPoi start, NaviPoi end, List<NaviPoi> viaPoints, int strategy) {
        List<String> vias = new ArrayList<>();
        for (NaviPoi via : viaPoints == null ? new ArrayList<NaviPoi>() : viaPoints) {
            vias.add(SctxUtils.latLngToString(via.getCoordinate()));
        }
        return "start:" + SctxUtils.latLngToString(start.getCoordinate()) + "|end:" + SctxUtils.latLngToString(end.getCoordinate())
                + "|via:" + String.join(";", vias) + "|strategy:" + strategy;
    }

    /**
     * Writes the order's route parameters (the ride-hailing XML of its tsApiParams) into navi again
     * before a route is pushed, when asked to and the order has them.
     */
    public static void prepareNavi(AMapNavi navi, DriverParams params, boolean carHailing) {
        if (carHailing && params.tsApiParams != null) {
            navi.setOnlineCarHailingXML(params.tsApiParams.toString());
        }
    }
}
