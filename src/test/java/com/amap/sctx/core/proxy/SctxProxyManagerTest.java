/*
 * Checks the navi network proxy against a LocalServer that holds a route whitelist and one
 * intersection. After the SDK starts and the whitelist has loaded, the test sends route requests
 * through AMapNavi. Only whitelisted paths get an answer, and that answer offers the intersection
 * to the listener. The payload picked with updateNextPayload then travels with the next pickup
 * request.
 */
package com.amap.sctx.core.proxy;

import static com.amap.sctx.alclog.SLogManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.navi.AMapNavi;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The navi network proxy sends white-listed route requests to the route-sharing server and hands intersections on. */
@RunWith(RobolectricTestRunner.class)
public class SctxProxyManagerTest {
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

    @Test
    public void whiteListedRouteRequestsGoThroughTheShareServer() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix at 39.9, 116.4 sits next to the intersection's location
        // 116.401,39.9 in the server's data.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Only the pickup path is whitelisted, so the trip request below must go unanswered.
        server.proxyWhiteUrls.add("/v1/route/pickup/driving");
        // The intersection has a current-location payload, curr-1, and two next actions whose
        // payloads are p-main and p-side.
        server.intersection = new JSONObject("{\"defActionIdx\":0,\"currLoc\":{\"payload\":\"curr-1\",\"location\":\"116.401,39.9\",\"distance\":300},"
                + "\"nextActions\":[{\"name\":\"main\",\"payload\":\"p-main\"},{\"name\":\"side\",\"payload\":\"p-side\"}]}");
        SctxProxyManager proxy = SctxProxyManager.getInstance();
        AtomicReference<RouteIntersectionInfo> offered = new AtomicReference<>();
        proxy.setIntersectionListener(offered::set);
        // The proxy starts with the SDK's first service.
        SCTXServiceManager.getService(ISCTXDriverService.class);
        // Requests are sent only after the whitelist has arrived, because until then the proxy has
        // nothing to match paths against.
        await(() -> proxy.getWhitelist() != null);
        AMapNavi navi = AMapNavi.getInstance(app);

        // The path is given without the leading slash the whitelist entry has, and an unlisted
        // path returns null.
        assertNull(navi.requestRoute("v1/route/trip/driving", "{\"openRequestID\":6}"));
        String answer = navi.requestRoute("v1/route/pickup/driving", "{\"openRequestID\":7}");
        assertTrue(answer, answer.contains("intersectionData"));
        // A valid intersection in the answer is passed to the listener and kept as the proxy's
        // current intersection.
        assertTrue(offered.get().isValid);
        assertEquals("curr-1", proxy.getCurrentIntersection().getCurrLoc().getPayload());

        // The driver picks the side road: the next pickup request carries both payloads.
        proxy.updateNextPayload("p-side");
        // The outgoing params carry the payload URL-encoded, which is why it is decoded before the
        // intersection data is read.
        String payload = new JSONObject(navi.requestRoute("v1/route/pickup/driving", "{\"openRequestID\":8}"))
                .getJSONObject("params").getString("payload");
        JSONObject sent = new JSONObject(URLDecoder.decode(payload, StandardCharsets.UTF_8)).getJSONObject("intersectionData");
        assertEquals("curr-1", sent.getString("currPayload"));
        // The request sends the current payload from the last answer together with the next
        // payload the driver chose.
        assertEquals("p-side", sent.getString("nextPayload"));
    }
}
