/*
 * A route-planning request for an order is sent to a local test server, and its result code and
 * data are checked, including a round trip of the data through an Android Parcel. setUp picks a
 * free port, starts LocalServer and points SctxEndpoints.shareApiBase at it. tearDown stops the
 * server and clears the port property. The test seeds a plan for one order id and sends the
 * request through plan(). It then checks what the server received, rebuilds the result from a
 * parcel, and finally asks for an order the server holds no plan for.
 */
package com.amap.sctx.request.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.amap.sctx.core.SctxEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

/** The route the server plans for an order, read into a result that survives a parcel. */
@RunWith(RobolectricTestRunner.class)
public class RouteDrivingTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A free port: other checkouts may hold the usual one.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            // Port 0 makes the system pick an unused port. The socket is closed by
            // try-with-resources before LocalServer starts, so the number is only learned here,
            // not held.
            System.setProperty("appserver.port", String.valueOf(socket.getLocalPort()));
        }
        server = new LocalServer().start();
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("appserver.port");
    }

    /**
     * Each call sends order status 1 and scene firstPlanRoute with track id "track-1". execute()
     * returns the RouteResponse directly, so the asserts can follow at once.
     */
    private RouteResponse plan(String orderId) throws Exception {
        RouteDrivingQuery query = new RouteDrivingQuery();
        query.setOrderId(orderId);
        query.setOrderStatus(1);
        query.setScene(SceneNames.firstPlanRoute);
        query.setSdkTrackId("track-1");
        return new RouteDrivingRequest(RuntimeEnvironment.getApplication(), query).execute();
    }

    @Test
    public void plannedRouteIsReadAndParcelled() throws Exception {
        server.routePlans.put("o1", new JSONObject()
                .put("routeParam", new JSONObject().put("routeID", "r1").put("orderStatus", 1).put("strategy", 2))
                .put("startPoint", new JSONObject().put("location", "116.40,39.90"))
                .put("endPoint", new JSONObject().put("location", "116.50,39.95"))
                .put("viaPoints", new JSONArray().put(new JSONObject().put("location", "116.45,39.92")).put(new JSONObject()))
                .put("routeExt", "ext"));
        RouteResponse response = plan("o1");
        assertEquals(10000, response.code);
        // The int status set on the query reaches the server as the text "1".
        assertEquals("1", server.routeRequests.get(0).getString("orderStatus"));
        assertEquals(SceneNames.firstPlanRoute, server.routeRequests.get(0).getString("scene"));

        Parcel parcel = Parcel.obtain();
        ((RouteDrivingResult) response.data).writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at its end, so it must be rewound before CREATOR
        // reads the fields back.
        parcel.setDataPosition(0);
        RouteDrivingResult result = RouteDrivingResult.CREATOR.createFromParcel(parcel);
        assertEquals("r1", result.routeId);
        assertEquals(2, result.strategy);
        // Locations are "longitude,latitude", so the end point "116.50,39.95" gives latitude
        // 39.95.
        assertEquals(39.95, result.endPoint.latitude, 1e-9);
        assertEquals(116.45, result.viaPoints.get(0).getLatLng().longitude, 1e-9);
        // The second via point was an empty JSONObject with no location, and its LatLng stays null
        // after the parcel.
        assertNull(result.viaPoints.get(1).getLatLng());
        // sdkTrackId is not in the server's plan; it is the one set on the query.
        assertEquals("track-1", result.sdkTrackId);
        assertEquals("ext", result.routeExt);

        // An order the server has no route for: its code, no result.
        RouteResponse missing = plan("o2");
        // 10000 marks a planned route; 30001 is what the server returns for an order without a
        // plan, and the data is then null.
        assertEquals(30001, missing.code);
        assertNull(missing.data);
    }
}
