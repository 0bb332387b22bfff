/*
 * Checks how a NaviInfo is turned into display values. NaviInfoJson builds the JSON for the order
 * page, NavRouteInfo builds the route texts (here for the via point), and OrderStatusReporter
 * keeps the remaining distance and time per order id. The NaviInfo fields are set by hand so each
 * formatted value can be traced to one input. The last two checks cover the bearing and distance
 * helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Navigation info to JSON, the order's navigation snapshot and route helpers. */
@RunWith(RobolectricTestRunner.class)
public class NaviInfoTest {
    @Test
    public void naviInfoBecomesJsonForTheOrder() throws Exception {
        // The via info holds 800 m and 120 s. With true passed below, NavRouteInfo reads these
        // values and not the whole route's.
        AMapNaviToViaInfo via = new AMapNaviToViaInfo(800);
        via.setTime(120);
        // 12345 m is the route distance left, shown later as 12.3 km with one decimal.
        NaviInfo info = new NaviInfo(1, 12345, 0, 0, new AMapNaviToViaInfo[]{via});
        info.setCurStepRetainDistance(356);
        info.setPathRetainTime(3900);
        info.setCurrentRoadName("长安街");
        info.setNextRoadName("东单北大街");
        info.setExitDirectionInfo(new AMapExitDirectionInfo(new String[]{"王府井"}, new String[]{"A口"}));
        info.setIconType(2);

        // Worked values: the step's 356 m becomes 350 (rounded down to tens), 3900 s becomes 1 h 5
        // min, and the exit direction's name replaces the next road name.
        JSONObject json = NaviInfoJson.buildNaviInfoJson(info);
        assertEquals("350", json.getString("segRemainDistanceC"));
        assertEquals("米", json.getString("segRemainDistanceCUnit"));
        assertEquals("12.3公里", json.getString("routeRemainDistanceC"));
        assertEquals("1小时5分", json.getString("routeRemainTimeC"));
        assertEquals("王府井", json.getString("nextRoadName"));
        assertEquals("去往", json.getString("nextRoadEnterType"));

        NavRouteInfo toVia = NavRouteInfo.fromNaviInfo(info, true);
        // 800 m stays in metres, 120 s becomes 2 minutes, and icon type 2 maps to the left-turn
        // text.
        assertEquals("800米", toVia.routeRemainDistanceText);
        assertEquals("2分钟", toVia.routeRemainTimeText);
        assertEquals("左转", toVia.turnIconTypeStr);

        OrderStatusReporter.setOrderId("o1");
        OrderStatusReporter.setRemainingInfo(toVia.routeRemainDistance, toVia.routeRemainTime);
        // Reporting a recalculation of type 1 stores the type in the nav info and logs an
        // analytics entry.
        OrderStatusReporter.reportCalculate(1);
        JSONObject navInfo = new JSONObject(OrderStatusReporter.getNavInfo());
        assertEquals(800, navInfo.getInt("remainingDistance"));
        assertEquals(120, navInfo.getInt("remainingTime"));
        assertEquals(1, navInfo.getInt("calculateType"));
        assertTrue(ActionLogger.entries.contains("analytics sctxNaviService {\"actionCode\":\"111106007\",\"value\":{\"type\":\"偏航重算\"}}"));
        // A new order id drops the stored distance, time and type, leaving only the id.
        OrderStatusReporter.setOrderId("o2");
        assertEquals("{\"orderId\":\"o2\"}", OrderStatusReporter.getNavInfo());

        // Due east along one latitude the bearing is 90 degrees.
        assertEquals(90f, NaviInfoJson.calcBearing(new NaviLatLng(39.9, 116.3), new NaviLatLng(39.9, 116.4)), 0.01);
        // 0.1 degrees of longitude at latitude 39.9 comes to about 8.55 km.
        assertEquals(8551.8, MapGeoUtils.distanceMeters(new GeoPoint(39.9, 116.3), new GeoPoint(39.9, 116.4)), 0.5);
    }
}
