package com.amap.sctx.driver.routeintersection.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.driver.routeintersection.CurrentLinkInfo;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's "intersectionData" ({defActionIdx, currLoc {payload, location "lng,lat",
 * distance}, nextActions [{name, payload}]}) and tells whether the driver is still before it.
 */
public class RouteIntersectionUtil {

    /** Null without data, without the current link or without ways on. */
    public static RouteIntersectionInfo parse(JSONObject json) {
        if (json == null || json.optJSONObject("currLoc") == null) {
            return null;
        }
        JSONObject curr = json.optJSONObject("currLoc");
        CurrentLinkInfo link = new CurrentLinkInfo();
        link.payload = curr.optString("payload");
        link.location = SctxUtils.parseLatLng(curr.optString("location"));
        link.distance = curr.optDouble("distance", 0);
        JSONArray actions = json.optJSONArray("nextActions");
        List<NextSectionAction> next = new ArrayList<>();
        for (int i = 0; actions != null && i < actions.length(); i++) {
            NextSectionAction action = new NextSectionAction();
            action.name = actions.optJSONObject(i).optString("name");
            action.payload = actions.optJSONObject(i).optString("payload");
            next.add(action);
        }
        if (next.isEmpty()) {
            return null;
        }
        RouteIntersectionInfo info = new RouteIntersectionInfo();
        info.setCurrLoc(link);
        info.setDefActionIdx(json.optInt("defActionIdx"));
        info.setNextActions(next);
        return info;
    }

    /** The driver's fix is within the link's distance of the intersection point. */
    public static boolean isValid(RouteIntersectionInfo info, AMapLocation location) {
        LatLng point = info.getCurrLoc().location;
        if (location == null || point == null) {
            return false;
        }
        return SctxUtils.calcDistance(new LatLng(location.getLatitude(), location.getLongitude()), point) <= info.getCurrLoc().distance;
    }
}
