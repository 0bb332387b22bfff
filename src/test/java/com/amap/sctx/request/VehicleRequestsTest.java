/*
 * Sends vehicle position uploads, a track query, a waypoint upload and user-info queries to a
 * local server, and checks both the responses and what the server stored. setUp sets no endpoint,
 * so the first assertion checks that the share API base already points at the local server.
 * position builds one-vehicle uploads whose timestamps decide which points the track window keeps.
 * The last test feeds raw bodies to the response checker to see which ones throw.
 */
package com.amap.sctx.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.request.aosUserInfo.RequestResult;
import com.amap.sctx.request.aosUserInfo.UserInfoRequest;
import com.amap.sctx.request.vehicle.VehicleInfo;
import com.amap.sctx.request.vehicle.VehicleLocationUploadRequest;
import com.amap.sctx.request.vehicle.VehicleUploadParams;
import com.amap.sctx.request.vehicletrack.TrackData;
import com.amap.sctx.request.vehicletrack.VehicleTrackParams;
import com.amap.sctx.request.vehicletrack.VehicleTrackRequest;
import com.amap.sctx.request.vehicletrack.VehicleTrackResponse;
import com.amap.sctx.request.waypoints.upload.WaypointUploadParams;
import com.amap.sctx.request.waypoints.upload.WaypointUploadRequest;
import com.amap.sctx.utils.ApiResponseChecker;

import java.util.Arrays;
import java.util.Collections;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vehicle positions, the track made of them, waypoints and order user info, on the server the app's start names. */
@RunWith(RobolectricTestRunner.class)
public class VehicleRequestsTest {
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VehicleUploadParams position(double lat, long time) {
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.vehicleId = "car-1";
        vehicle.orderId = "o1";
        vehicle.location = new LatLng(lat, 116.4);
        vehicle.timestamp = time;
        VehicleUploadParams.Data data = new VehicleUploadParams.Data();
        // The message id is built from the time, e.g. m1000 for time 1000, so each upload has its
        // own id.
        data.msgId = "m" + time;
        data.time = time;
        data.vehicles = Collections.singletonList(vehicle);
        return new VehicleUploadParams(data);
    }

    @Test
    public void uploadedPositionsComeBackAsTheTrack() throws Exception {
        assertEquals(LocalServer.baseUrl() + "/", SctxEndpoints.getShareApiBase());
        assertEquals(10000, new VehicleLocationUploadRequest(app, position(39.90, 1000)).execute().code);
        assertEquals(10000, new VehicleLocationUploadRequest(app, position(39.91, 2000)).execute().code);
        // Its time of 9000 lies outside the 0 to 5000 track window below, so this point must not
        // appear in the track.
        new VehicleLocationUploadRequest(app, position(39.95, 9000)).execute();

        VehicleTrackResponse track = new VehicleTrackRequest(app, new VehicleTrackParams("o1", "car-1", null, 0, 5000), true).execute();
        assertEquals(0, track.getCode());
        TrackData data = track.getData();
        // Only the points at times 1000 and 2000 remain. They are 0.01 degrees of latitude apart
        // at the same longitude, which gives the 1112 m distance.
        assertEquals(1112, data.getDistance());
        assertEquals(2, data.getSegments().get(0).getPoints().size());
        assertEquals(39.91, data.getSegments().get(0).getPoints().get(1).getLocation().latitude, 1e-9);

        WaypointUploadParams.Data waypoints = new WaypointUploadParams.Data();
        waypoints.orderId = "o1";
        waypoints.viaPoints = Arrays.asList(new LatLng(39.92, 116.41));
        waypoints.cipher = "1";
        assertEquals(10000, new WaypointUploadRequest(app, new WaypointUploadParams(waypoints)).execute().code);
        // The server stores via points as longitude,latitude with six decimals: LatLng(39.92,
        // 116.41) becomes 116.410000,39.920000.
        assertEquals("[\"116.410000,39.920000\"]", server.orderWaypoints.get("o1").getJSONArray("viaPoints").toString());

        server.orderUsers.put("o1", "passenger-adiu");
        assertEquals("passenger-adiu", ((RequestResult) new UserInfoRequest(app, "o1").execute()).adiu);
        // An order with no stored user gives code 30001 in the result rather than an exception.
        assertEquals(30001, ((RequestResult) new UserInfoRequest(app, "o2").execute()).code);
    }

    @Test
    public void severalVehiclesGoInOneUpload() throws Exception {
        VehicleUploadParams params = position(39.90, 1000);
        // The second vehicle comes from a separate position call and is renamed, so the two
        // entries are distinct objects in one upload.
        VehicleInfo second = position(39.91, 1000).getData().vehicles.get(0);
        second.vehicleId = "car-2";
        params.getData().vehicles = Arrays.asList(params.getData().vehicles.get(0), second);
        assertEquals(10000, new VehicleLocationUploadRequest(app, params).execute().code);
        // Each vehicle is stored as its own position entry in upload order, so index 1 is car-2.
        assertEquals("car-2", server.vehiclePositions.get(1).getString("vehicleID"));
    }

    @Test
    public void errorBodiesBecomeExceptions() throws Exception {
        // A track query for an unknown vehicle returns code 30001 in the response instead of
        // throwing.
        assertEquals(30001, new VehicleTrackRequest(app, new VehicleTrackParams(null, "none", null, 0, 1), false).execute().getCode());
        // Both success forms pass without throwing: status 1 with infocode 10000, and errcode
        // 10000.
        ApiResponseChecker.checkResponse(app, "{\"status\":\"1\",\"infocode\":\"10000\"}", "api", false);
        ApiResponseChecker.checkResponse(app, "{\"errcode\":10000}", "api", false);
        for (String body : new String[]{"{\"errcode\":10001,\"errmsg\":\"INVALID_USER_KEY\"}", "{\"status\":\"0\",\"infocode\":\"20003\"}", "not json"}) {
            try {
                ApiResponseChecker.checkResponse(app, body, "api", false);
                fail(body);
            } catch (SctxException e) {
                // Each body must throw an SctxException whose code is one of 10001, 20003 or -2.
                assertTrue(e.getErrorCode() == 10001 || e.getErrorCode() == 20003 || e.getErrorCode() == -2);
            }
        }
    }
}
