/*
 * The driver service is exercised against a local server and Robolectric's shadow location
 * manager. The tests cover going online, position uploads, status changes and the
 * traffic-restriction query. setUp picks a free port, starts LocalServer, grants location
 * permissions and enables the GPS and network providers. fix() feeds one GPS location, and
 * advance() moves the main looper's virtual clock so scheduled upload ticks run. waitForUploads()
 * then polls in real time for the uploads, which reach the server off the main thread. The upload
 * test relies on the order of fix, advance and wait calls, because each count it asserts is
 * cumulative.
 */
package com.amap.sctx.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.driver.location.DriverLocationManager;
import com.amap.sctx.driver.location.RateInfo;
import com.amap.sctx.driver.status.DispatchingStatus;
import com.amap.sctx.driver.status.DriverStatusManager;
import com.amap.sctx.driver.status.OrderStatus;
import com.amap.sctx.driver.status.RestStatus;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.driver.trafficrestriction.ITrafficRestrictionCallback;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

/** The driver service going on duty, into an order and off, with its position uploads. */
@RunWith(RobolectricTestRunner.class)
public class DriverServiceTest {
    private LocalServer server;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // A free port: other checkouts may hold the usual one.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("appserver.port", String.valueOf(socket.getLocalPort()));
        }
        server = new LocalServer().start();
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("appserver.port");
    }

    /**
     * Longitude is fixed at 116.4 with 5 m accuracy; only the latitude varies. Idling the main
     * looper afterwards delivers the simulated location to listeners.
     */
    private void fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForUploads(int count) throws InterruptedException {
        // Polls for up to 1500 × 20 ms = 30 s of real time, stopping as soon as the count is
        // reached.
        for (int i = 0; i < 1500 && server.vehiclePositions.size() < count; i++) {
            Thread.sleep(20);
        }
        // The extra 100 ms lets a surplus upload arrive, so the exact count below also catches one
        // upload too many.
        Thread.sleep(100);
        assertEquals(count, server.vehiclePositions.size());
    }

    private void advance(long millis) {
        // idleFor advances Robolectric's clock and runs every main-looper task due in that span,
        // such as the upload timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Online starts location and uploads (first fix at once, no order id, then every interval, faster when the server asks); an order keeps them; offline stops them. */
    @Test
    public void onlineUploadsPositionsUntilOffline() throws Exception {
        ISCTXDriverService service = SCTXServiceManager.getService(ISCTXDriverService.class);
        service.setDriverId("car-9");
        service.setDriverStateOnline();
        assertTrue(DriverStatusManager.getInstance().isOnline());

        fix(39.90);
        waitForUploads(1);
        assertEquals("car-9", server.vehiclePositions.get(0).getString("vehicleID"));
        // The location goes up as "longitude,latitude" with trailing zeros dropped: 116.4 and
        // 39.90 give "116.4,39.9".
        assertEquals("116.4,39.9", server.vehiclePositions.get(0).getString("location"));
        // With no order yet, orderID is sent as an empty string.
        assertEquals("", server.vehiclePositions.get(0).getString("orderID"));

        // The same fix is not sent twice, nor one the location manager rejects (latitude 0); a new one goes with the next tick (5 s).
        advance(5000);
        waitForUploads(1);
        fix(0);
        advance(5000);
        waitForUploads(1);
        fix(39.91);
        // After 2 s of the 5 s tick, the new fix at 39.91 is still waiting. The next 3 s complete
        // the tick and it becomes upload 2.
        advance(2000);
        waitForUploads(1);
        advance(3000);
        waitForUploads(2);

        // The server asks for an upload every 2 s for a minute (from the tick after next).
        DriverLocationManager.getInstance().changeUploadInterval(new RateInfo(1, 2, 60));
        // No new fix arrives during these 5 s, so the count stays at 2. The fix at 39.92 then goes
        // up within 2 s, the faster interval.
        advance(5000);
        waitForUploads(2);
        fix(39.92);
        advance(2000);
        waitForUploads(3);

        // An order keeps the uploads going.
        assertTrue(DriverStatusManager.getInstance().transferTo(OrderStatus.class));
        fix(39.93);
        advance(2000);
        waitForUploads(4);

        // The order goes back to dispatching before offline. After offline, a new fix and 10 s
        // (five 2 s ticks) bring no further upload.
        assertTrue(DriverStatusManager.getInstance().transferTo(DispatchingStatus.class));
        service.setDriverStateOffline();
        assertFalse(DriverStatusManager.getInstance().isOnline());
        fix(39.94);
        advance(10000);
        waitForUploads(4);
    }

    /** An order can't end straight in rest, and rest can't take an order. */
    @Test
    public void refusedTransitionsKeepTheState() {
        DriverStatusManager manager = DriverStatusManager.getInstance();
        // From offline an order is refused, and isOnline stays false. The path dispatching → order
        // is allowed.
        manager.goOffline();
        assertFalse(manager.transferTo(OrderStatus.class));
        assertFalse(manager.isOnline());
        assertTrue(manager.transferTo(DispatchingStatus.class));
        assertTrue(manager.transferTo(OrderStatus.class));
        // Order → rest is refused and the driver stays online. Only after dispatching does rest
        // succeed.
        assertFalse(manager.transferTo(RestStatus.class));
        assertTrue(manager.isOnline());
        assertTrue(manager.transferTo(DispatchingStatus.class));
        assertTrue(manager.transferTo(RestStatus.class));
    }

    /** The restriction of the driver's plate where a one-shot fix is (district from the reverse geocode); no district is an error. */
    @Test
    public void trafficRestrictionOfTheCurrentDistrict() throws Exception {
        ISCTXDriverService service = SCTXServiceManager.getService(ISCTXDriverService.class);
        // The plate ends in 9, and the server lists "49" as the restricted digits for the district
        // key "110000". A restriction is therefore expected wherever the reverse geocode of the
        // fix yields that key.
        service.setDriverInfo(new SCTXDriverInfo("d1", 1, 0, "京A12349"));
        server.restrictedDigits.put("110000", "49");
        List<String> answers = new CopyOnWriteArrayList<>();
        ITrafficRestrictionCallback callback = new ITrafficRestrictionCallback() {
            @Override
            public void onRestriction(boolean restricted, String message) {
                answers.add(restricted + " " + message);
            }

            @Override
            public void onError(int code, String message) {
                answers.add("error " + code);
            }
        };
        // The check waits for a one-shot fix, which is fed as a network-provider location.
        service.checkTrafficRestriction(callback);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.91);
        location.setLongitude(116.40);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locationManager.simulateLocation(location);
        // The answer arrives only after the fix and the server round trips, so the main looper is
        // idled repeatedly for up to 30 s.
        for (int i = 0; i < 1500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback: restricted true, with the server's message naming the plate's last
        // digit.
        assertEquals(List.of("true 尾号9今日限行"), answers);

        // Passing an empty district with explicit coordinates gives onError with code 1901 and no
        // restriction answer.
        service.checkTrafficRestriction("", 39.91, 116.40, callback);
        assertEquals("error 1901", answers.get(1));
    }
}
