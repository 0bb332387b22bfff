package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Route sharing of one order on the main screen's map: created for the order the script page
 * names, it stays on top of ListenerManager's managers until destroyed.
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

    private DriverRouteManager2(IAjxContext ajxContext, MapView mapView, MapHolder mapHolder, RelativeLayout layout, String orderId) {
        this.ajxContext = ajxContext;
        this.mapView = mapView;
        this.mapHolder = mapHolder;
        this.layout = layout;
        this.orderId = orderId;
    }

    /** The order is the JSON's "orderId" ("" when missing); throws on text that is not JSON. */
    public static DriverRouteManager2 create(IAjxContext ajxContext, MapView mapView, MapHolder mapHolder, RelativeLayout layout, String json) throws JSONException {
        DriverRouteManager2 manager = new DriverRouteManager2(ajxContext, mapView, mapHolder, layout, new JSONObject(json).optString("orderId"));
        synchronized (ListenerManager.getInstance()) {
            ListenerManager.getInstance().managers.add(manager);
        }
        return manager;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isRunning() {
        return running;
    }

    public void onComplete() {
        running = false;
        ActionLogger.log("sdk", "sdk_manager_complete", orderId);
    }

    public void destroy(String reason) {
        running = false;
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
