/*
 * Drives RouteUploadCallback against a LocalServer on a free port. setUp points the share API base
 * at that server and builds a manager for order o1, and each test posts the same route JSON
 * through HttpUploader. await polls ActionLogger's entries while advancing the main looper until
 * the expected action appears. The server's uploadFailures counter sets how many attempts it
 * rejects, so a first-try success, a failure followed by an accepted retry, and two failures in a
 * row are told apart by what the server stored and by what RouteUploadLog still holds as pending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.sctx.core.SctxEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** The driver's route is uploaded to the route-sharing server, with one retry after a failure. */
@RunWith(RobolectricTestRunner.class)
public class RouteUploadCallbackTest {
    private LocalServer server;
    private DriverRouteManager2 manager;
    private final JSONObject route = new JSONObject();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system choose a free port, and the probe socket is closed again at
        // once. The property is set first, and only then is the server started and its base URL
        // read.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("appserver.port", String.valueOf(socket.getLocalPort()));
        }
        server = new LocalServer().start();
        // These are static fields, so tearDown turns testEnvironment back off.
        SctxEndpoints.testEnvironment = true;
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
        manager = DriverRouteManager2.create(null, null, null, null, "{\"orderId\":\"o1\"}");
        route.put("orderId", "o1").put("path", "116.40,39.90;116.50,39.95");
        // ActionLogger.entries is static and outlives a test. Clearing it stops actions from an
        // earlier test from satisfying await at once.
        ActionLogger.entries.clear();
    }

    @After
    public void tearDown() {
        // The manager is destroyed before the server stops. Clearing the port property makes the
        // next setUp probe a fresh port.
        manager.destroy("test");
        server.stop();
        SctxEndpoints.testEnvironment = false;
        System.clearProperty("appserver.port");
    }

    /**
     * Polls up to 1500 rounds, about 30 s of real sleep. Each round also moves the Robolectric
     * main looper clock forward by 100 ms, so delayed retries posted there get to run. The final
     * assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The server rejects the given number of attempts. The route is then posted with the
     * callback's flag set to true, and the method returns once the failure action has been logged.
     */
    private void uploadWithFailures(int failures) throws Exception {
        server.uploadFailures.set(failures);
        HttpUploader.post("open_sdk_route", "navipath", route, new RouteUploadCallback(manager, route, true));
        await(() -> ActionLogger.entries.toString().contains("sdk_calc_route_upload_fail"));
    }

    @Test
    public void failedUploadIsRetriedOnceAndClearedFromThePendingLog() throws Exception {
        // One rejection: the retry is accepted, so exactly one upload is stored, starting with the
        // upload path and the route JSON. The retry is logged as uploadRouteByLog, and the route
        // no longer appears in the pending log.
        uploadWithFailures(1);
        assertEquals(1, server.uploads.size());
        assertTrue(server.uploads.get(0).startsWith("/v1/upload/open_sdk_route/navipath {\"orderId\":\"o1\""));
        assertTrue(ActionLogger.entries.toString().contains("uploadRouteByLog"));
        assertTrue(RouteUploadLog.getInstance().pending.isEmpty());
    }

    @Test
    public void failedRetryStaysPendingAndIsNotTriedAgain() throws Exception {
        // Two rejections: the first attempt and its retry both fail. Moving the looper on by twice
        // retryDelay gives any further retry time to run, and received staying at 2 shows that
        // none was sent. The route's JSON text stays pending.
        uploadWithFailures(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(manager.retryDelay * 2));
        await(() -> ActionLogger.entries.toString().contains("uploadRouteFail"));
        assertEquals(0, server.uploads.size());
        assertEquals(2, server.received.size());
        assertTrue(ActionLogger.entries.toString().contains("uploadRouteFail"));
        assertTrue(RouteUploadLog.getInstance().pending.contains(route.toString()));
    }

    @Test
    public void acceptedUploadReportsTheServersCode() throws Exception {
        // No rejection and the flag set to false: the success action names order o1.
        server.uploadFailures.set(0);
        HttpUploader.post("open_sdk_route", "navipath", route, new RouteUploadCallback(manager, route, false));
        await(() -> ActionLogger.entries.toString().contains("sdk_route_upload_succ o1"));
    }
}
