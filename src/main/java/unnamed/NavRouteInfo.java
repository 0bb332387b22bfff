/*
 * Snapshot of navigation progress built from an AMap NaviInfo for display or JSON output.
 * fromNaviInfo reads distances, times, road names, exit signs, traffic lights and the turn icon,
 * and formats them through NaviFormatUtil. It can swap whole-route totals for those of the first
 * via point, then stores the results in the public fields. toJson and fillJson write those fields
 * under fixed keys, and turnIconTypeToString turns the icon code into a Chinese label.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.NaviInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NavRouteInfo {
    public int routeRemainDistance;
    public String routeRemainDistanceText;
    public int routeRemainTime;
    public String routeRemainTimeText;
    public String currentRoadName;
    public String nextRoadName;
    public int segRemainDistance;
    public String segRemainDistanceText;
    public String segRemainDistanceUnit;
    public String routeArriveTime;
    public String nextRoadEnterType;
    public String nextRoadExitInfo;
    public int routeRemainTrafficLight;
    public String turnIconTypeStr;

    /**
     * isMultipleRoute selects whether remaining time, distance, arrival time and traffic lights
     * describe the way to the first via point instead of the whole route.
     */
    public static NavRouteInfo fromNaviInfo(@NonNull NaviInfo naviInfo,  boolean isMultipleRoute) {
        int segmentRemainDistance = naviInfo.getCurStepRetainDistance();
        String segDisPer100m = NaviFormatUtil.formatDistance(segmentRemainDistance);
        String segRemainDistanceUnit = "";
        String segRemainDistanceText = "";
        // Splits the formatted segment distance into number and unit. For a string like 850米 the
        // text is 850 and the unit 米; for 1.2公里 they are 1.2 and 公里. Any other form leaves both
        // empty.
        if (!TextUtils.isEmpty(segDisPer100m)) {
            if (segDisPer100m.contains("米")) {
                segRemainDistanceUnit = "米";
                segRemainDistanceText = segDisPer100m.substring(0, segDisPer100m.indexOf("米"));
            } else if (segDisPer100m.contains("公里")) {
                segRemainDistanceUnit = "公里";
                segRemainDistanceText = segDisPer100m.substring(0, segDisPer100m.indexOf("公里"));
            }
        }

        String nextRoadName = naviInfo.getNextRoadName();
        String nextRoadEnterType = "进入";
        String nextRoadExitInfo = "";
        AMapExitDirectionInfo exitDirectionInfo = naviInfo.getExitDirectionInfo();
        // Exit signs override the plain next road name: the first direction entry replaces it, and
        // the first exit name is kept as exit info with the enter type switched from 进入 to 去往.
        if (exitDirectionInfo != null) {
            String[] directionInfo = exitDirectionInfo.getDirectionInfo();
            String[] nameInfo = exitDirectionInfo.getExitNameInfo();
            if (directionInfo != null && directionInfo.length > 0) {
                nextRoadName = directionInfo[0];
            }
            if (nameInfo != null && nameInfo.length > 0) {
                nextRoadExitInfo = nameInfo[0];
                nextRoadEnterType = "去往";
            }
        }

        int remainTime = naviInfo.getPathRetainTime();
        String remainTimeStr = NaviFormatUtil.formatTime(remainTime);
        int remainDistance = naviInfo.getPathRetainDistance();
        String remainDistanceStr = NaviFormatUtil.formatRouteDistance(remainDistance);

        // 计算终到时间
        long currentTime = System.currentTimeMillis();
        // The 1000L multiplier makes the product a long. With 600 seconds left at 14:05, the
        // result formats as 14:15到达.
        long arriveTimeMillis = currentTime + remainTime * 1000L; // 剩余秒数转换为毫秒，并加上当前时间
        // The formatter uses the device's default time zone, so the arrival time shown is local
        // clock time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String arriveTime = sdf.format(arriveTimeMillis) + "到达";

        int trafficlightNum = naviInfo.getRouteRemainLightCount();

        if (isMultipleRoute) {
            AMapNaviToViaInfo[] toViaInfos = naviInfo.getToViaInfo();
            // With no via info, the whole-route values computed above are kept even in multi-route
            // mode.
            if (toViaInfos != null && toViaInfos.length > 0) {
                remainTime = toViaInfos[0].getTime();
                remainTimeStr = NaviFormatUtil.formatTime(remainTime);
                remainDistance = toViaInfos[0].getDistance();
                remainDistanceStr = NaviFormatUtil.formatRouteDistance(remainDistance);

                // 计算终到时间
                arriveTimeMillis = currentTime + remainTime * 1000L; // 剩余秒数转换为毫秒，并加上当前时间
                arriveTime = sdf.format(arriveTimeMillis) + "到达";
                trafficlightNum = toViaInfos[0].getTrafficlightNum();
            }
        }

        NavRouteInfo routeInfo = new NavRouteInfo();
        routeInfo.routeRemainDistance = remainDistance;
        routeInfo.routeRemainDistanceText = remainDistanceStr;
        routeInfo.routeRemainTime = remainTime;
        // Only the time text goes through formatTimeText; the distance text is stored as
        // formatRouteDistance returned it.
        routeInfo.routeRemainTimeText = NaviFormatUtil.formatTimeText(remainTimeStr);
        routeInfo.currentRoadName = naviInfo.getCurrentRoadName();
        routeInfo.nextRoadName = nextRoadName;
        routeInfo.segRemainDistance = segmentRemainDistance;
        routeInfo.segRemainDistanceText = segRemainDistanceText;
        routeInfo.segRemainDistanceUnit = segRemainDistanceUnit;
        routeInfo.nextRoadEnterType = nextRoadEnterType;
        routeInfo.nextRoadExitInfo = nextRoadExitInfo;
        routeInfo.routeRemainTrafficLight = trafficlightNum;
        routeInfo.routeArriveTime = arriveTime;
        routeInfo.turnIconTypeStr = turnIconTypeToString(naviInfo.getIconType());
        return routeInfo;
    }

    /**
     * Text values use keys ending in C. Unlike fillJson, this includes routeArriveTime and omits
     * turnIconTypeStr.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("routeRemainDistance", routeRemainDistance);
        json.put("routeRemainDistanceC", routeRemainDistanceText);
        json.put("routeRemainTime", routeRemainTime);
        json.put("routeRemainTimeC", routeRemainTimeText);
        json.put("currentRoadName", currentRoadName);
        json.put("nextRoadName", nextRoadName);
        json.put("segRemainDistance", segRemainDistance);
        json.put("segRemainDistanceC", segRemainDistanceText);
        json.put("segRemainDistanceCUnit", segRemainDistanceUnit);
        json.put("routeArriveTime", routeArriveTime);
        json.put("nextRoadEnterType", nextRoadEnterType);
        json.put("nextRoadExitInfo", nextRoadExitInfo);
        json.put("routeRemainTrafficLight", routeRemainTrafficLight);
        return json;
    }

    /**
     * Puts the same keys into a caller-supplied object, replacing any existing values with those
     * names, but writes turnIconTypeStr instead of routeArriveTime.
     */
    public void fillJson(JSONObject json) throws JSONException {
        json.put("routeRemainDistance", routeRemainDistance);
        json.put("routeRemainDistanceC", routeRemainDistanceText);
        json.put("routeRemainTime", routeRemainTime);
        json.put("routeRemainTimeC", routeRemainTimeText);
        json.put("currentRoadName", currentRoadName);
        json.put("nextRoadName", nextRoadName);
        json.put("segRemainDistance", segRemainDistance);
        json.put("segRemainDistanceC", segRemainDistanceText);
        json.put("segRemainDistanceCUnit", segRemainDistanceUnit);
        json.put("nextRoadEnterType", nextRoadEnterType);
        json.put("nextRoadExitInfo", nextRoadExitInfo);
        json.put("routeRemainTrafficLight", routeRemainTrafficLight);
        json.put("turnIconTypeStr", turnIconTypeStr);
    }

    /**
     * Maps NaviInfo icon codes to Chinese turn labels, and several codes share a label. For
     * example, 9 and 20 both give the straight-ahead label, and 11, 17 and 21 through 28 all give
     * the roundabout-entry label. Unknown codes give the empty string.
     */
    public static String turnIconTypeToString(int iconType) {
        switch (iconType) {
            case 2:
                return "左转";
            case 3:
                return "右转";
            case 4:
                return "左前方";
            case 5:
                return "右前方";
            case 6:
                return "左后方";
            case 7:
                return "右后方";
            case 8:
                return "左转掉头";
            case 9:
            case 20:
                return "直行";
            case 10:
                return "到达途径点";
            case 11:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return "进入环岛";
            case 12:
            case 18:
                return "驶出环岛";
            case 13:
                return "到达服务区";
            case 14:
                return "到达收费站";
            case 15:
                return "到达目的地";
            case 16:
                return "进入隧道";
            case 19:
                return "右转掉头";
            default:
                return "";
        }
    }
}
