/*
 * Turns live navigation state into a flat JSON object for a display layer, and offers helpers for
 * map drawing, coordinate maths and route planning. buildNaviInfoJson reads distances, times, road
 * names, exit hints and traffic-light counts from NaviInfo, formats them through NaviFormatUtil,
 * and writes both raw numbers and display text. The other static methods do not depend on each
 * other, apart from clamp, which lonLatToPixel uses. overlays is shared static state: whatever is
 * placed in it is removed and logged by clearOverlays. All members are static, so the list and the
 * time format are shared by every caller.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;
import com.valdevia.global.AMapAppGlobal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与导航信息相关的JSON处理
 */
public class NaviInfoJson {
    /**
     * Polylines and markers in this list are removed from the map by clearOverlays; other overlay
     * types in it are skipped but still dropped from the list.
     */
    public static final ArrayList<BaseOverlay> overlays = new ArrayList<>();
    /**
     * 24-hour hour:minute pattern used for the estimated arrival time text.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * 构建导航信息json串
     *
     * @param naviInfo: 导航信息
     * @return json 串
     */
    @NotNull
    public static JSONObject buildNaviInfoJson(NaviInfo naviInfo) {
        int segmentRemainDistance = naviInfo.getCurStepRetainDistance(); // 当前路段剩余距离
        String segDistanceStr = NaviFormatUtil.formatDistance(segmentRemainDistance);  // 距离下一个点还有多远, 拆分单位

        String segDistanceWhole, segDistanceUnit; // 数值与单位
        // The formatted distance is split into number and unit by finding the unit text. For
        // example, 350米 gives 350 and 米, and 1.2公里 gives 1.2 and 公里; empty text or text with
        // neither unit leaves both parts empty.
        if (!TextUtils.isEmpty(segDistanceStr)) {
            if (segDistanceStr.contains("米")) {
                segDistanceUnit = "米";
                segDistanceWhole = segDistanceStr.substring(0, segDistanceStr.indexOf(segDistanceUnit));
            } else if (segDistanceStr.contains("公里")) {
                segDistanceUnit = "公里";
                segDistanceWhole = segDistanceStr.substring(0, segDistanceStr.indexOf(segDistanceUnit));
            } else { // 字符串的格式, 不是预期
                segDistanceWhole = segDistanceUnit = "";
            }
        } else {
            segDistanceWhole = segDistanceUnit = "";
        }

        // 下一段道路名称
        String nextRoadName = naviInfo.getNextRoadName();
        String nextRoadEnterType = "进入";
        String nextRoadExitInfo = ""; // 出口信息

        AMapExitDirectionInfo amapExitDirectionInfo = naviInfo.getExitDirectionInfo();
        // If an exit sign is present, its first direction text replaces the next road name, and
        // its first exit name switches the lead-in word from 进入 to 去往 and fills the exit info.
        if (amapExitDirectionInfo != null) {
            String[] directions = amapExitDirectionInfo.getDirectionInfo(); // 方向信息描述
            String[] exits = amapExitDirectionInfo.getExitNameInfo(); // 出口信息描述

            if (directions != null && directions.length > 0) {
                nextRoadName = directions[0];
            }
            if (exits != null && exits.length > 0) {
                nextRoadEnterType = "去往";
                nextRoadExitInfo = exits[0];
            }
        }

        int routeRemainTime = naviInfo.getPathRetainTime(); // 剩余时间(秒)
        // 剩余时间转换
        String routeRemainTimeStar = NaviFormatUtil.formatTime(routeRemainTime);

        int routeRemainDistance = naviInfo.getPathRetainDistance(); // 剩余距离
        String routeRemainDistanceStar = NaviFormatUtil.formatRouteDistance(routeRemainDistance);

        // 当前道路名称
        String crtRoadName = naviInfo.getCurrentRoadName();

        // 预计到达时间
        long currentSystemMillis = System.currentTimeMillis();
        // Seconds become milliseconds as a long to avoid int overflow. Example: 1800 s left at
        // 14:10 gives 14:40到达.
        String routeArriveTime = timeFormat.format(currentSystemMillis + routeRemainTime * 1000L) + "到达";

        int routeRemainTrafficLight = naviInfo.getRouteRemainLightCount(); //剩余红绿灯数量

        JSONObject jsonObjm = new JSONObject();
        // The C-suffixed keys hold display text, and the keys without a suffix hold the raw metres
        // or seconds from NaviInfo.
        try {
            jsonObjm.put("routeRemainDistance", routeRemainDistance); // 剩余距离
            jsonObjm.put("routeRemainDistanceC", routeRemainDistanceStar); // 剩余距离
            jsonObjm.put("routeRemainTime", routeRemainTime); // 剩余时间
            jsonObjm.put("routeRemainTimeC", NaviFormatUtil.formatTimeText(routeRemainTimeStar)); // 剩余时间

            jsonObjm.put("currentRoadName", crtRoadName); // 当前道路名称
            jsonObjm.put("nextRoadName", nextRoadName); // 下一段道路名称

            jsonObjm.put("segRemainDistance",  segmentRemainDistance);
            jsonObjm.put("segRemainDistanceC", segDistanceWhole);
            jsonObjm.put("segRemainDistanceCUnit", segDistanceUnit);
            jsonObjm.put("routeArriveTime", routeArriveTime);

            jsonObjm.put("nextRoadEnterType", nextRoadEnterType);
            jsonObjm.put("nextRoadExitInfo", nextRoadExitInfo);
            jsonObjm.put("routeRemainTrafficLight", routeRemainTrafficLight); // 剩余红绿灯数量
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }

        return jsonObjm;
    }

    /**
     * Bounds value to [min, max]; for example, clamp(90, -85.05, 85.05) gives 85.05. A min greater
     * than max returns max.
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * 清除增加的几个点和连线
     */
    public static void clearOverlays() {
        // An empty list returns early, so nothing is logged when there was nothing to remove.
        if (overlays.size() == 0) return;
        for (BaseOverlay overlay : overlays) {
            if (overlay != null) {
                if (overlay instanceof Polyline) {
                    ((Polyline) overlay).remove();
                } else if (overlay instanceof Marker) {
                    ((Marker) overlay).remove();
                }
            }
        }
        overlays.clear();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "removeParkBeginOrEndPointAndWalkLine");
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        ActionLogger.log("native", "walkNavi", jsonObject.toString());
    }

    public static Polyline addRoutePolyline(@NonNull AMap aMap,
                                            @NonNull List<LatLng> points,
                                            @NonNull BitmapDescriptor texture,
                                            int zIndex, int width) {
        return aMap.addPolyline(new PolylineOptions()
                .zIndex(zIndex)
                .width(NaviFormatUtil.dpToPx(AMapAppGlobal.getNewMapActivity(), width))
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .setCustomTexture(texture)
                .addAll(points));
    }

    public static Marker addMarker(@NonNull AMap aMap, float anchorU, float anchorV, @NonNull LatLng latLng,
                                   @Nullable BitmapDescriptor bitmap) {
        // Without an icon no marker is added and null is returned, so callers must handle null.
        if (bitmap == null) {
            return null;
        }
        return aMap.addMarker(
                new MarkerOptions()
                        .anchor(anchorU, anchorV)
                        .position(latLng)
                        .icon(bitmap)
                        .zIndex(240f));
    }

    /**
     * 经纬度转换为指定缩放等级下的像素坐标
     *
     * @param lat 纬度
     * @param lon 经度
     * @param zoom 当前缩放等级
     * @return IPoint
     */
    public static IPoint lonLatToPixel(double lat, double lon, int zoom) {
        // Web Mercator projection into a pixel grid of 256·2^zoom on each side, with the origin at
        // the top-left and y growing southward. Note that latitude comes first in the arguments.
        IPoint ipoint = new IPoint();
        // ±85.0511287798° is the latitude where the Mercator map becomes square; beyond it y would
        // grow without bound.
        lat = clamp(lat, -85.0511287798, 85.0511287798) * Math.PI / 180;
        lon = clamp(lon, -180, 180) * Math.PI / 180;
        double x = 6378137 * lon;
        // 3189068.5 is half of the 6378137 m radius, so this equals R·ln(tan(π/4 + φ/2)), the
        // Mercator northing.
        double y = 3189068.5 * Math.log((1 + Math.sin(lat)) / (1 - Math.sin(lat)));
        long mapSize = 256L << zoom;
        double earthCircumferenceMeters = 2 * Math.PI * 6378137; // 约 40,075,016.686 m
        double metersPerPixel = earthCircumferenceMeters / mapSize;
        // Metres are shifted so the origin is the map corner, scaled to pixels, rounded by adding
        // 0.5 and truncating, and kept inside the grid. Example: zoom 0, lat 0, lon 0 gives x = (0
        // + C/2)/(C/256) + 0.5 = 128.5, so 128.
        x = clamp((x + earthCircumferenceMeters / 2) / metersPerPixel + 0.5, 0, mapSize - 1);
        y = clamp((earthCircumferenceMeters / 2 - y) / metersPerPixel + 0.5, 0, mapSize - 1);
        ipoint.x = (int) x;
        ipoint.y = (int) y;
        return ipoint;
    }

    /**
     * 独立算路
     */
    public static void calculateIndependentRoute(@NonNull LatLng src, @NonNull LatLng dest,
                                                 @Nullable List<NaviPoi> viaPoints, int strategy, int multipleRouteNum,
                                                 AMapNaviIndependentRouteListener listener) {
        // The endpoints become NaviPoi values with empty name and id, so only their coordinates
        // take part in the route request; the listener receives the result.
        NaviPoi srcPoi = new NaviPoi("", src, "");
        NaviPoi desPoi = new NaviPoi("", dest, "");
        IAMapNaviService naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        naviService.independentCalculateRoute(srcPoi, desPoi, viaPoints, strategy, multipleRouteNum, listener);
    }

    public static float calcBearing(NaviLatLng src, NaviLatLng dest) {
        try {
            IPoint srcIPoint = new IPoint();
            IPoint dstIPoint = new IPoint();
            MapProjection.lonlat2Geo(src.getLongitude(), src.getLatitude(), srcIPoint);
            MapProjection.lonlat2Geo(dest.getLongitude(), dest.getLatitude(), dstIPoint);
            // The angle comes from the difference between both points in the map's projected
            // coordinates. Adding 90° moves zero from the +x axis: a target with the same y and a
            // larger x gives 0 + 90 = 90. The result is not brought into a 0–360 range and lies
            // between -90 and 270.
            double angle = Math.atan2(dstIPoint.y - (double) srcIPoint.y, (double) dstIPoint.x - srcIPoint.x);
            float bearing = (float) (angle / Math.PI * 180) + 90;
            return bearing;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return 0;
        }
    }
}
