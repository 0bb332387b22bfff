package com.amap.sctx.driver.navi;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The route ahead as link ids joined by ",": from a step or from a link (counted along the whole
 * path) up to an end index (-1 for the path's end), the start one included or not.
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
}
