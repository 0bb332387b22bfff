package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.tsapielement.TsApiParams;
import com.amap.sctx.driver.DriverOptions;
import com.amap.sctx.driver.navi.NaviCallback;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.driver.net.RouteNetClient;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.route.DriverRouteCalculator;
import com.amap.sctx.driver.status.DispatchingStatus;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.status.OrderStatus;
import com.amap.sctx.driver.waypoint.WayPointManager;
import com.amap.sctx.utils.SctxUtils;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route sharing of one order on the main screen's map: created for the order the script page
 * names, it stays on top of ListenerManager's managers until destroyed. It moves the online driver
 * into the order (position uploads carry its id) and has the order's route calculated through the
 * route-sharing server into navi; the order JSON gives DriverParams' orderId, routeType,
 * routeStrategy and startPoi/endPoi ("lng,lat"). Completed or destroyed, it stops and leaves the order.
 */
public class DriverRouteManager2 {
    public final IAjxContext ajxContext;
    public final MapView mapView;
    public final MapHolder mapHolder;
    public final RelativeLayout layout;
    public final String orderId;
    public boolean running = true;
    /** Where a failed route upload is tried again, and after how long (ms). */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long retryDelay = 3000;
    private NaviCallback naviCallback;
    private DriverRouteCalculator calculator;

    private DriverRouteManager2(IAjxContext ajxContext, MapView mapView, MapHolder mapHolder, RelativeLayout layout, String orderId) {
        this.ajxContext = ajxContext;
        this.mapView = mapView;
        this.mapHolder = mapHolder;
        this.layout = layout;
        this.orderId = orderId;
    }

    /** The order is the JSON's "orderId" ("" when missing); throws on text that is not JSON. */
    public static DriverRouteManager2 create(IAjxContext ajxContext, MapView mapView, MapHolder mapHolder, RelativeLayout layout, String json) throws JSONException {
        JSONObject order = new JSONObject(json);
        DriverRouteManager2 manager = new DriverRouteManager2(ajxContext, mapView, mapHolder, layout, order.optString("orderId"));
        synchronized (ListenerManager.getInstance()) {
            ListenerManager.getInstance().managers.add(manager);
        }
        manager.startSharing(order);
        return manager;
    }

    private void startSharing(JSONObject order) {
        DriverParams params = new DriverParams();
        params.orderId = orderId;
        params.routeType = order.optInt("routeType");
        params.routeStrategy = order.optInt("routeStrategy");
        params.startPoi = new Poi("", SctxUtils.parseLatLng(order.optString("startPoi")), "");
        params.endPoi = new Poi("", SctxUtils.parseLatLng(order.optString("endPoi")), "");
        params.tsApiParams = new TsApiParams();
        params.tsApiParams.setOrderId(orderId);
        if (DriverStatusManager.getInstance().transferTo(OrderStatus.class)) {
            DriverNetManager.getInstance().onDispatchStart(orderId);
        }
        AMapNavi navi = AMapNavi.getInstance(SCTXConfig.getApplicationContext());
        naviCallback = new NaviCallback(navi, null, params);
        calculator = new DriverRouteCalculator(params, new DriverOptions(), new WayPointManager(new ArrayList<>()), navi, new RouteNetClient(params), naviCallback);
        calculator.startCalculate(params.routeStrategy == 3 ? "trip" : params.routeStrategy == 2 ? "wait" : "pickup", 0, null);
    }

    private void stopSharing() {
        calculator.destroy();
        naviCallback.destroy();
        if (orderId.equals(DriverNetManager.getInstance().getOrderId())) {
            DriverStatusManager.getInstance().transferTo(DispatchingStatus.class);
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isRunning() {
        return running;
    }

    public void onComplete() {
        running = false;
        stopSharing();
        ActionLogger.log("sdk", "sdk_manager_complete", orderId);
    }

    public void destroy(String reason) {
        running = false;
        stopSharing();
        synchronized (ListenerManager.getInstance()) {
            ListenerManager.getInstance().managers.remove(this);
        }
        ActionLogger.log("sdk", "sdk_manager_destroy", orderId + " " + reason);
    }

    public static Handler getHandler(DriverRouteManager2 manager) {
        return manager.handler;
    }

    public static long getRetryDelay(DriverRouteManager2 manager) {
        return manager.retryDelay;
    }

    /** The outcome of a route upload: logged with the order and the server's answer. */
    public static void onRouteUploaded(DriverRouteManager2 manager, boolean succ, String msg, JSONObject route) {
        ActionLogger.log("sdk", succ ? "sdk_route_upload_succ" : "sdk_route_upload_fail", manager.orderId + " " + msg);
    }
}
