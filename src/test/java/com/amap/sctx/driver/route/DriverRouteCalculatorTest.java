/*
 * Exercises the route calculator, which asks the route-sharing server for an order's route and
 * loads the answer into the navigation instance. setUp starts a local server, points the share API
 * at it and enables a GPS provider. It also registers a NaviCallback whose proxy listener queues
 * every onCalculateRoute call. Each test sets parameters, triggers a calculation and takes results
 * from that queue. One test runs the whole app from an order event to uploaded vehicle positions;
 * the others build calculators directly to check failures and the chosen navigation strategy.
 */
package com.amap.sctx.driver.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.tsapielement.TsApiParams;
import com.amap.sctx.driver.DriverOptions;
import com.amap.sctx.driver.navi.NaviCallback;
import com.amap.sctx.driver.navi.NaviListener;
import com.amap.sctx.driver.net.DriverNetManager;
import com.amap.sctx.driver.net.RouteNetClient;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.waypoint.WayPointManager;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.AjxView;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import unnamed.BridgeApi;
import unnamed.ConfigService;
import unnamed.DriverRouteManager2;
import unnamed.KeyValueStore;
import unnamed.ListenerManager;
import unnamed.ServiceLocator;

/** An order's route planned by the route-sharing server and loaded into navi. */
@RunWith(RobolectricTestRunner.class)
public class DriverRouteCalculatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AMapNavi navi = AMapNavi.getInstance(app);
    /** Route results navi and the calculator report, as the business listener gets them. */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private LocalServer server;
    private ShadowLocationManager locationManager;
    private NaviCallback observer;

    @Before
    public void setUp() throws Exception {
        // The port comes from freePort, which binds port 0 and closes the socket, so it was free
        // when chosen but is not held.
        System.setProperty("appserver.port", String.valueOf(freePort()));
        server = new LocalServer().start();
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only calls whose names start with onCalculateRoute are queued, each paired with its
        // first argument, the route result.
        NaviListener listener = (NaviListener) Proxy.newProxyInstance(NaviListener.class.getClassLoader(),
                new Class<?>[]{NaviListener.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onCalculateRoute")) {
                        results.add(new Object[]{method.getName(), args[0]});
                    }
                    return null;
                });
        observer = new NaviCallback(navi, listener, new DriverParams());
    }

    @After
    public void tearDown() {
        // Destroying the callback stops it forwarding navigation events into this test's queue.
        observer.destroy();
        server.stop();
        System.clearProperty("appserver.port");
    }

    private static int freePort() throws Exception {
        // Port 0 asks the system for any free port; try-with-resources closes the socket before
        // the number is returned.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Sets the elapsed-realtime stamp as well as the wall-clock time. It then idles the main
        // looper so the fix is delivered before the method returns.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's plan for an order: a route ending at the given place, its path in the data for navi. */
    private void plan(String orderId, String end) throws Exception {
        // The two step arrays, L1,L2 and L3, become navi's two path steps. Locations are
        // longitude,latitude, so an end of 116.41,39.91 yields an end latitude of 39.91.
        JSONObject bin = new JSONObject().put("steps", new JSONArray().put(new JSONArray().put("L1").put("L2")).put(new JSONArray().put("L3")));
        server.routePlans.put(orderId, new JSONObject()
                .put("routeParam", new JSONObject().put("routeID", "r-" + orderId).put("strategy", 1))
                .put("bin", bin.toString())
                .put("startPoint", new JSONObject().put("location", "116.4,39.9"))
                .put("endPoint", new JSONObject().put("location", end)));
    }

    private Object[] nextResult() throws InterruptedException {
        // Waits up to 10 seconds. A null means no route result arrived, and the test fails with
        // that message.
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no route result", result != null);
        return result;
    }

    /** A calculator made as the order's manager makes it, reporting to the observing callback. */
    private DriverRouteCalculator calculator(DriverParams params) {
        // Each calculator gets fresh TsApiParams and an empty waypoint list. It reports through
        // observer, so its results land in the results queue.
        params.tsApiParams = new TsApiParams();
        return new DriverRouteCalculator(params, new DriverOptions(), new WayPointManager(new ArrayList<>()), navi,
                new RouteNetClient(params), observer);
    }

    /** From the order event: the driver joins the order, the server's plan becomes navi's path, success is told. */
    @Test
    public void orderEventLoadsTheServerRouteIntoNavi() throws Exception {
        // The app path is driven from the start: consent, then the map activity, then the
        // ajx_cloud_initSctx flag, then the order page that the event is sent to.
        SplashActivity.config().putValue("isAgreePrivacy", Boolean.TRUE);
        Robolectric.buildActivity(NewMapActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_initSctx", "true");
        AjxView view = new AjxView(app);
        view.load("path://order.page.js", null);
        // Going offline and then online puts the driver service online before the order arrives.
        // The final assertion checks the driver is still online after the route manager is
        // destroyed.
        DriverStatusManager.getInstance().goOffline();
        SCTXServiceManager.getService(ISCTXDriverService.class).setDriverStateOnline();
        // The request's start point carries this fix: the XML below holds x 116.4 and y 39.9.
        fix(39.90, 116.40);
        plan("o1", "116.41,39.91");

        // With orderState 1 the route ends at startPoi (116.41,39.91), not at endPoi. The
        // request's endpoint and navi's end latitude of 39.91 both come from it.
        ServiceLocator.get(BridgeApi.class).dispatchAjxEvent(view.getAjxContext(),
                "{\"orderId\":\"o1\",\"orderState\":1,\"routeStrategy\":1,\"startPoi\":\"116.41,39.91\",\"endPoi\":\"116.5,39.95\"}");

        Object[] result = nextResult();
        assertEquals("onCalculateRouteSuccess", result[0]);
        assertEquals(200, ((AMapCalcRouteResult) result[1]).getCalcRouteType());
        assertEquals(2, navi.getNaviPath().getSteps().size());
        assertEquals("L3", navi.getNaviPath().getSteps().get(1).getLinkIds().get(0));
        assertEquals(39.91, navi.getNaviPath().getEndPoint().getLatitude(), 1e-9);
        JSONObject request = server.routeRequests.get(0);
        assertEquals("first_plan_route", request.getString("scene"));
        String xml = request.getString("xmlData");
        assertTrue(xml, xml.contains("<startpoint Type=\"0\"><tm>") && xml.contains("<x>116.4</x><y>39.9</y>"));
        assertTrue(xml, xml.contains("<endpoint Type=\"1\"><x>116.41</x><y>39.91</y></endpoint>"));

        // The driver is in the order: the next fix (after the location interval) goes up with its id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        fix(39.905, 116.405);
        // Polls for up to about 30 seconds until an uploaded position carries orderID o1.
        for (int i = 0; i < 1500 && !server.vehiclePositions.toString().contains("\"orderID\":\"o1\""); i++) {
            Thread.sleep(20);
        }
        assertTrue(server.vehiclePositions.toString(), server.vehiclePositions.toString().contains("\"orderID\":\"o1\""));

        // The order's route manager is the top listener. Destroying it must clear the network
        // order id while leaving the driver online.
        DriverRouteManager2 manager = ListenerManager.getInstance().getTopListener();
        manager.destroy("test");
        assertNull(DriverNetManager.getInstance().getOrderId());
        assertTrue(DriverStatusManager.getInstance().isOnline());
    }

    /** An order without an end point fails with 119 and asks nothing; a server that refuses the request gives 120. */
    @Test
    public void missingEndAndRefusedServerFail() throws Exception {
        // Neither startPoi nor endPoi is set, so the calculation has no destination.
        DriverParams params = new DriverParams();
        params.orderId = "o2";
        params.routeStrategy = 1;
        DriverRouteCalculator calculator = calculator(params);
        // Fails with 119 before any request is made, as the empty routeRequests list shows.
        calculator.startCalculate("pickup", 0, null);
        Object[] result = nextResult();
        assertEquals("onCalculateRouteFailure", result[0]);
        assertEquals(119, ((AMapCalcRouteResult) result[1]).getErrorCode());
        assertTrue(server.routeRequests.isEmpty());

        // With routeStrategy 1, this start point serves as the destination, as in the order-event
        // test, so the request can now go out.
        params.startPoi = new Poi("", new LatLng(39.91, 116.41), "");
        // Nothing listens on a freshly freed port, so the request fails and the result is 120 with
        // detail netErrorCode:-1. This base stays changed only until the next setUp sets it again.
        SctxEndpoints.shareApiBase = "http://127.0.0.1:" + freePort() + "/";
        calculator.startCalculate("pickup", 0, null);
        result = nextResult();
        assertEquals(120, ((AMapCalcRouteResult) result[1]).getErrorCode());
        assertEquals("netErrorCode:-1", ((AMapCalcRouteResult) result[1]).getErrorDetail());
        calculator.destroy();
    }

    /** The strategy navi gets: pickup 17, drop-off 10, waiting by the route shown, other route types their own code. */
    @Test
    public void strategyFollowsTheOrderStage() throws Exception {
        plan("o3", "116.41,39.91");
        // Each row is routeType, routeStrategy, showDropRoute (1 for true) and the strategy navi
        // must end with. strategyCode 5 shows up only in the last row, where routeType is 1.
        int[][] cases = {{0, 1, 0, 17}, {0, 3, 0, 10}, {0, 2, 0, 17}, {0, 2, 1, 10}, {1, 1, 0, 5}};
        for (int[] c : cases) {
            DriverParams params = new DriverParams();
            params.orderId = "o3";
            params.routeType = c[0];
            params.routeStrategy = c[1];
            params.showDropRoute = c[2] == 1;
            params.strategyCode = 5;
            // Start and end are the same point, so every case has a destination, and the single
            // planned o3 route answers each case.
            params.startPoi = new Poi("", new LatLng(39.91, 116.41), "");
            params.endPoi = params.startPoi;
            DriverRouteCalculator calculator = calculator(params);
            calculator.startCalculate("trip", 0, null);
            assertEquals("onCalculateRouteSuccess", nextResult()[0]);
            assertEquals(c[3], navi.getNaviPath().getStrategy());
            calculator.destroy();
        }
    }
}
