/*
 * Tracks order state for one shared instance and routes incoming order JSON. handleOrder parses
 * the order, logs it, and then takes one of two paths. With mapUpgrade set, it skips repeats of
 * the last order id and state and passes new orders to the JS page. An order the page does not
 * handle is cached for the delegate registered through setInitOrderDelegate, and whichever of the
 * two arrives second triggers a one-time delivery. Otherwise initOrder notifies listeners and,
 * when both config switches allow it, replaces the DriverRouteManager2.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理类
 */
public class InitOrderManager {
    /**
     * This receiver is used only once: deliverPendingOrder clears it after handing it an order.
     */
    public ResultCallback orderDelegate;
    /**
     * Holds the raw JSON of an order the page did not handle. It is cleared on delivery, or when
     * handleOrder sees a different order, so a stale order is never delivered.
     */
    public String unhandledOrderJson;
    /**
     * A value of -1 means nothing is pending. Any other value makes the next initOrder reset it to
     * -1 and skip creation.
     */
    public int pendingOrderState = -1;
    /**
     * These fields hold the last order passed to the page on the mapUpgrade path and are used to
     * ignore repeats. resetOrderData sets them back to null and 0.
     */
    public String lastOrderId;
    public int lastOrderState;
    public DriverRouteManager2 driverRouteManager;
    /**
     * Set on each handleOrder call from nativeParams.mapUpgrade. It keeps its previous value when
     * the JSON cannot be parsed.
     */
    public boolean mapUpgrade;

    public static InitOrderManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public InitOrderManager() {
    }

    /**
     * Reads a remote config flag and returns false when it is absent.
     */
    public static boolean isInitSctxEnabled() {
        return ServiceLocator.getService(ConfigService.class).getBoolean("ajx_cloud_initSctx", false);
    }

    /**
     * Returns null when the current activity is not a MapContext or has no map holder.
     */
    public MapHolder getMapHolder() {
        NewMapActivity mapActivity = AMapAppGlobal.getNewMapActivity();
        if (mapActivity instanceof MapContext) {
            MapHolder mapHolder = ((MapContext) mapActivity).getMapHolder();
            if (mapHolder!=null){
                return mapHolder;
            }
        }
        return null;
    }

    public RelativeLayout getSctxView() {
        NewMapActivity mapActivity = AMapAppGlobal.getNewMapActivity();
        if (mapActivity instanceof MapContext) {
            RelativeLayout relativeLayout = ((MapContext) mapActivity).getSctxView();
            if (relativeLayout!=null){
                return relativeLayout;
            }
        }
        return null;
    }


    public void resetOrderData() {
        try {
            JSONObject message = new JSONObject();
            message.put("action", "resetOrderData");
            ActionLogger.log("sdk", "reset_order_data", message.toString());
        } catch (Exception e) {
        }
        lastOrderId = null;
        lastOrderState = 0;
    }

    /**
     * 判断订单类型、状态和id是否改变
     */
    public final boolean isOrderChanged(int orderType, String orderId, int orderState) {
        // With no cached order there is nothing to compare, so the answer is "unchanged".
        if (TextUtils.isEmpty(unhandledOrderJson)) {
            return false;
        }
        try {
            JSONObject orderJson = new JSONObject(unhandledOrderJson);
            // Missing fields default to -1 or "". For example, a cache of type 1, id "a", state 2
            // compared with (1, "a", 3) returns true.
            int unhandledType = orderJson.optInt("orderType", -1);
            String unhandledOrderId = orderJson.optString("orderId");
            int unhandledState = orderJson.optInt("orderState", -1);

            // 判断 type, state, orderId 是否一致
            return unhandledType != orderType || unhandledState != orderState || !TextUtils.equals(unhandledOrderId, orderId);
        } catch (JSONException e) {
            // A cache that cannot be parsed counts as unchanged, so handleOrder keeps it.
            return false;
        }
    }

    /**
     * 通知订单状态变更
     */
    public final void notifyOrderState(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            String orderId = json.optString("orderId", "");
            // Defaults to 0 when the field is absent, unlike the -1 default used in handleOrder.
            int orderState = json.optInt("orderState");
            OrderStateNotifier.onOrderStateChanged(orderId, orderState);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public void setPendingOrderState(int state){
        pendingOrderState = state;
    }

    public void setInitOrderDelegate(InitOrderManager.ResultCallback callback, String payload) {
        try {
            JSONObject message = new JSONObject();
            message.put("action", "setInitOrderDelegate");
            message.put("source", payload);
            ActionLogger.log("sdk", "init_order_sctx", message.toString());
        } catch (Exception e) {
        }
        // The callback is stored and then delivery is attempted at once, so an order cached before
        // registration reaches it right away.
        this.orderDelegate = callback;
        // 交付缓存的订单
        deliverPendingOrder();
    }

    public int getPendingOrderState() {
        return pendingOrderState;
    }

    /**
     * 提前初始化SCTX
     */
    public void initOrder(IAjxContext ajxContext, String jsonString) {
        try {
            // Runs before the config checks, so listeners hear about the state even when SCTX
            // creation is switched off.
            notifyOrderState(jsonString);
            // Creation needs both the AppConfig2 switch and the remote flag.
            if (!ServiceLocator.getService(AppConfig2.class).isEnableAdvanceInitSCTX() || !isInitSctxEnabled()) {
                return;
            }
            // 已设置待处理状态时只清除该状态，不创建SCTX
            if (InitOrderManager.getInstance().getPendingOrderState() != -1) {
                InitOrderManager.getInstance().setPendingOrderState(-1);
                return;
            }
            // 前置创建driverRouteManager 停止上一个mDriverRouteManager
            if (driverRouteManager != null) {
                // The old manager is destroyed before the new one is created, so two managers for
                // this field never run at once.
                driverRouteManager.destroy("initOrderManager mDriverRouteManager not null");
                driverRouteManager = null;
            }
            // If no map holder is available, the exception thrown here reaches the outer catch.
            // Creation is then skipped, and the field stays null.
            driverRouteManager = DriverRouteManager2.create(ajxContext, getMapHolder().getMapView(), getMapHolder(), getSctxView(), jsonString);
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", driverRouteManager.getOrderId());
                json.put("action", "create");
                json.put("DriverRouteManager", driverRouteManager+"");

                final DriverRouteManager2 topListener = ListenerManager.getInstance().getTopListener();
                // A top listener for a different order is completed (if still running) and
                // destroyed. One with the same order id is left alone.
                if (topListener != null && !topListener.getOrderId().equals(driverRouteManager.getOrderId())) {
                    json.put("ext", "destroyTopManager:" + topListener.getOrderId());
                    if (topListener.isRunning()) {
                        topListener.onComplete();
                    }
                    topListener.destroy("initOrderManager topListener not null");
                }
                ActionLogger.log("sdk", "sdk_manager_create", json.toString());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            // The analytics event is in its own try block, so a failure there does not affect the
            // manager already created.
            try {
                JSONObject event = new JSONObject();
                event.put("orderId", driverRouteManager.getOrderId());
                event.put("action", "提前初始化SCTX完成");
                event.put("actionCode", "111102001");
                ServiceLocator.getService(AnalyticsService.class).trackEvent("initSCTX", event.toString());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } catch (Exception e) {
            // Failures are written to the error log and not rethrown.
            ActionLogger.beginErrorLog();
            ActionLogger.logError("InitOrderManager initOrder: " + e.getMessage(), null);
        }
    }


    /**
     * 处理订单逻辑
     */
    public void handleOrder(IAjxContext context, String jsonString) {
        // These defaults remain if parsing fails, so logging below still has values to send.
        String orderId = "";
        int orderType = -1;
        int orderState = -1;
        boolean unbindMap = false;
        try {
            JSONObject json = new JSONObject(jsonString);
            orderType = json.optInt("orderType", -1);
            orderId = json.optString("orderId");
            orderState = json.optInt("orderState", -1);
            unbindMap = json.optBoolean("unbindMap", false);
            try {
                JSONObject nativeParams = json.optJSONObject("nativeParams");
                // True only when nativeParams exists and its mapUpgrade flag is true.
                mapUpgrade = nativeParams != null && nativeParams.optBoolean("mapUpgrade", false);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // On a parse failure the order id stays "" and the state -1; these are still logged
            // and set on the nav info.
            unbindMap = false;
        }
        try {
            JSONObject analytics = new JSONObject();
            analytics.put("actionCode", "111001002");
            JSONObject value = new JSONObject();
            value.put("orderId", orderId);
            value.put("orderState", orderState);
            analytics.put("value", value);
            // The event is sent on every call, including calls whose JSON failed to parse.
            ServiceLocator.getService(AnalyticsService.class).trackEvent("initOrder", analytics.toString());
        } catch (Exception e) {
        }
        OrderStatusReporter.setOrderId(orderId);
        if (mapUpgrade) {
            // A cached order that differs from the new one is dropped, so it is not delivered
            // after it has been superseded.
            if (isOrderChanged(orderType, orderId, orderState)) {
                unhandledOrderJson = null;
            }
            // A repeat is ignored unless it is type 3 or asks to unbind the map. For example, with
            // last ("a", 2), an incoming type 1 ("a", 2) does nothing, while ("a", 3) proceeds.
            if (orderType == 3 || unbindMap || !TextUtils.equals(lastOrderId, orderId) || lastOrderState != orderState) {
                if (unbindMap) {
                    // Unbinding tears down the map controller, recenters at the default zoom and
                    // then runs initOrder. It leaves lastOrderId unchanged, so a later identical
                    // order still proceeds.
                    NewMapActivity mapActivity = AMapAppGlobal.getNewMapActivity();
                    if (mapActivity != null) {
                        mapActivity.destroyMapController();
                    }

                    MapEventBridge.getInstance().moveToCurrentLocation(AppSettings.getDefaultZoom());
                    InitOrderManager.getInstance().initOrder(context,jsonString);
                } else {
                    // Recorded before dispatch, so a repeat is skipped whether or not the page
                    // handled this one.
                    lastOrderId = orderId;
                    lastOrderState = orderState;

                    boolean handled = false;
                    IJsPage ijsPage = context.getJsPage();
                    // If the page is not an Ajx3Page, handled stays false and the order is cached.
                    if(ijsPage instanceof Ajx3Page){
                        handled = ((Ajx3Page) ijsPage).handleInitOrder(context,jsonString);
                    }
                    if (!handled) {
                        unhandledOrderJson = jsonString;

                        try {
                            JSONObject logJson = new JSONObject();
                            logJson.put("action", "saveUnhandledOrder");
                            logJson.put("orderId", orderId);
                            ActionLogger.log("sdk", "init_order_sctx", logJson.toString());
                        } catch (Exception e) {
                        }
                        // Delivers now if a delegate is already registered. Otherwise
                        // setInitOrderDelegate will deliver later.
                        deliverPendingOrder();
                    }
                }
            }
        } else {
            // Without mapUpgrade there is no repeat check or caching: the page handles the order,
            // or initOrder runs directly.
            IJsPage ijsPage = context.getJsPage();
            if(ijsPage instanceof Ajx3Page){
                ((Ajx3Page) ijsPage).handleInitOrder(context,jsonString);
            }else{
                InitOrderManager.getInstance().initOrder(context,jsonString);
            }

        }
    }

    public final void deliverPendingOrder() {
        // Both a delegate and a cached order are needed. Clearing both afterwards means each
        // registration receives at most one order, and each cached order is delivered once.
        if (this.orderDelegate != null && !TextUtils.isEmpty(this.unhandledOrderJson)) {
            this.orderDelegate.onResult(unhandledOrderJson);
            this.orderDelegate = null;
            this.unhandledOrderJson = null;
        }
    }

    public interface ResultCallback {
        void onResult(@NonNull String orderMessage);
    }


    /**
     * The JVM initializes this holder on the first getInstance call, and that class initialization
     * is thread-safe.
     */
    public static class InstanceHolder {
        public static final InitOrderManager INSTANCE = new InitOrderManager();

        public static InitOrderManager getInstance() {
            return INSTANCE;
        }
    }
}
