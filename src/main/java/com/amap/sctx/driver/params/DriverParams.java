package com.amap.sctx.driver.params;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.tsapielement.TsApiParams;
import com.amap.sctx.core.waypoint.WayPoint;
import com.amap.sctx.core.waypoint.WayPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机接单至完单全过程属性
 */
public class DriverParams {
    public OrderProperty orderProperty;
    public String orderId;
    public Poi startPoi;
    public Poi endPoi;
    public Poi pickUpPoi;
    /** The scene of the next route calculation (SceneNames), set when the order changes. */
    public String routeScene;
    /** The order's stage, read with routeStrategy 2 to tell pickup from drop-off. */
    public int orderStage;
    public WayPoint startWayPoint;
    public WayPoint endWayPoint;
    public LatLng currentLocation;
    public long remainingDistance;
    public long remainingTime;
    /**
     * routeType and routeStrategy select the destination in RouteUtils.buildCalculateParams.
     * routeType 0 reads strategy 1, 2 or 3; routeType 1 reads 1 or 3.
     */
    public int routeStrategy = 0;
    public int routeType = 0;
    public LatLng lastLocation = null;

    public boolean isNavigating = false;
    public boolean isArrived = false;

    public long keyPointId = 0L;
    /**
     * With routeStrategy 2, this picks endPoi plus waypoints when true and startPoi when false.
     */
    public boolean isSuspended = false;
    public boolean isQueryingNextKey = false;
    public int maxRouteKey = 10000;
    public long routeRequestTime = 0L;
    public long routeResponseTime = 0L;
    public long lastUploadTime = 0L;
    public long lastReportTime = 0L;
    public long naviInfoLogInterval = 5000L;
    public int rerouteType = 0;
    /**
     * Volatile fields give cross-thread visibility, but read-modify-write on them is not atomic.
     */
    public volatile boolean isManualReroute = false;
    public boolean keyPointSetToMax = false;
    public boolean needVerifyOnKeyPointDelete = true;

    /**
     * This matches the value buildCalculateParams forces for endPoi routes on exception.
     */
    public int routeCalculateStrategy = 10;
    public int routeOption = 1;

    public int routeError = 0;
    public boolean pendingShakeReport = false;
    public boolean shakeLayerVisible = false;
    public boolean refreshLayerVisible = false;
    public boolean refreshStateChanged = false;
    public boolean shakeLock = false;
    public boolean isAutoPlan = true;
    public boolean routeDetailDialogShown = false;
    /**
     * This starts empty rather than null.
     */
    public List<WayPointInfo> changeNodes = new ArrayList<>();
    public TsApiParams tsApiParams = null;
    public boolean supportShakeRecalculate = true;
    public volatile boolean isRouteCalculating = false;
    public volatile boolean preRequestReturned = false;
    public volatile String routeKey = null;
    public volatile boolean isSimulateNavi = false;
    public volatile boolean routeReady = false;
    public volatile boolean routeDrawn = false;
    public volatile boolean routeUploaded = false;
    public volatile String orderStatusText = null;
    public volatile int routeVersion = 0;
    public volatile boolean waitingRoute = false;
    public volatile int routeResultTime = 0;

    public boolean routeRequestCollected = false;
    public int routeRetryCount = 0;
    public String extraInfo = null;
    /**
     * Route selection: the order's strategy, whether waiting shows the drop-off route, the vehicle
     * type for the route XML, the pickup flag (0: driver mode with routeStrategy 2) and whether the
     * client may take a route the passenger selected.
     */
    public int strategyCode = 0;
    public boolean showDropRoute = false;
    public int vehicleType = 0;
    public int pickupFlag = 0;
    public boolean clientAllowSelect = false;
    /** Set once a server route has been examined; which push type's selected route was loaded. */
    public volatile boolean routeChanged = false;
    public volatile boolean routeSelected04 = false;
    public volatile boolean routeSelected05 = false;
    public volatile boolean routeSelected06 = false;
}
