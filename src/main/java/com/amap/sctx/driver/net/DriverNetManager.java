package com.amap.sctx.driver.net;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.location.PositionStatistics;
import com.amap.sctx.location.LocationTracker;
import com.sharetrip.log.SLog;

/**
 * The driver's link to the route-sharing server: from dispatch start to its end the driver's fixes
 * are listened to, which keeps the position uploads going; the first fix is sent at once.
 */
public class DriverNetManager {
    private static final DriverNetManager INSTANCE = new DriverNetManager();
    private volatile String orderId;
    private volatile boolean waitingFirstFix;
    private final LocationTracker.LocationListener positionListener = this::onDriverLocation;

    public static DriverNetManager getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    private void onDriverLocation(AMapLocation location) {
        if (waitingFirstFix) {
            waitingFirstFix = false;
            DriverLocationManager.getInstance().uploadNow();
        }
    }

    public void onDispatchStart(String orderId) {
        SLog.i("driverStatus", "onDispatchStart", String.valueOf(orderId));
        this.orderId = orderId;
        waitingFirstFix = true;
        DriverLocationManager.getInstance().addLocationListener(positionListener);
    }

    public void onDispatchEnd() {
        SLog.i("driverStatus", "onDispatchEnd", "");
        disConnect();
    }

    /**
     * Closes the order's position statistics (status 4).
     */
    public void onOrderEnd() {
        SLog.i("driverStatus", "onOrderEnd", String.valueOf(orderId));
        PositionStatistics.getInstance().recordStatus(orderId, 4);
        orderId = null;
    }

    public void disConnect() {
        waitingFirstFix = false;
        DriverLocationManager.getInstance().removeLocationListener(positionListener);
    }
}
