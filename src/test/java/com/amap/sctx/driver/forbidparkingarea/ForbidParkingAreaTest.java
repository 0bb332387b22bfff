/*
 * Runs the no-parking-area manager, the accident-history query and the image disk cache against a
 * local server that is started before each test and stopped after it. setUp points the share API
 * base at that server through static endpoint fields, so every request in these tests reaches it.
 * The manager tests drive navigation by setting a path and pushing NaviInfo updates. They then
 * check what the server received, which markers the map holds and when the listener fires.
 */
package com.amap.sctx.driver.forbidparkingarea;

import static com.amap.sctx.alclog.SLogManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.driver.forbidparkingarea.core.ForbidParkingAreaManager;
import com.amap.sctx.driver.historyaccident.HistoryAccidentData;
import com.amap.sctx.driver.historyaccident.HistoryAccidentWrapper;
import com.amap.sctx.driver.historyaccident.net.HistoryAccidentPath;
import com.amap.sctx.driver.historyaccident.net.HistoryAccidentQueryHandler;
import com.amap.sctx.driver.historyaccident.net.HistoryAccidentRequest;
import com.amap.sctx.driver.overlay.image.ImageDiskCache;
import com.amap.sctx.driver.overlay.test.CustomOverlayTester;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** No-parking areas near the stop drawn on the map, accident history, image disk cache. */
@RunWith(RobolectricTestRunner.class)
public class ForbidParkingAreaTest {
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start();
        // The endpoint fields are static, so they stay set for later tests in the same run; each
        // setUp sets them again.
        SctxEndpoints.testEnvironment = true;
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void areasOnTheLinksAheadAreDrawnNearTheStop() throws Exception {
        // L3's boundary is two longitude,latitude points. L1 is on a link that the request later
        // leaves out, so only L3's two points should become markers.
        server.forbidAreas.add(new JSONObject().put("linkId", "L3").put("forbidType", 1)
                .put("linkCroos", "116.1,39.9;116.2,39.95"));
        server.forbidAreas.add(new JSONObject().put("linkId", "L1").put("linkCroos", "116.0,39.8;116.0,39.85"));
        AMap map = new MapView(app).getMap();
        AMapNavi navi = AMapNavi.getInstance(app);
        // The path has two steps, links L1,L2 and then L3,L4. The request's linkIds is asserted as
        // L2,L3,L4, so L1 is not sent.
        navi.setNaviPath(new AMapNaviPath(new NaviLatLng(39.8, 116.0), new NaviLatLng(40.0, 116.3),
                Arrays.asList(new AMapNaviStep(Arrays.asList("L1", "L2")), new AMapNaviStep(Arrays.asList("L3", "L4")))));
        ForbidParkingAreaManager manager = new ForbidParkingAreaManager(app, map, navi);
        AtomicInteger told = new AtomicInteger();
        manager.setListener(told::incrementAndGet);
        manager.setOptions(new ForbidParkingAreaOptions(null, 4f, 0xFFFF0000,
                BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
        manager.setOrderProperty(new OrderProperty("o1"));
        // This stage is what the request reports as currentStatus, asserted as 2 below.
        manager.setStage(2);

        // Before setNaviStarted(true), an update sends nothing: after a 300 ms wait the server has
        // still received no request.
        navi.updateNaviInfo(new NaviInfo(7, 300, 0, 1, null));
        Thread.sleep(300);
        assertTrue(server.received.isEmpty());
        manager.setNaviStarted(true);
        // Once navigation has started, these two updates together yield exactly one request and
        // one listener call, as asserted below.
        navi.updateNaviInfo(new NaviInfo(7, 900, 0, 1, null));
        navi.updateNaviInfo(new NaviInfo(7, 300, 0, 1, null));
        await(() -> told.get() == 1);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());
        // The first marker sits at the first point of L3's boundary (longitude 116.1) and the
        // second at its second point (latitude 39.95).
        assertEquals(116.1, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(39.95, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(1, server.received.size());
        // The recorded request's text after its last space is taken as a Base64 body and decoded
        // into the JSON that was sent.
        String body = server.received.get(0).substring(server.received.get(0).lastIndexOf(' ') + 1);
        JSONObject sent = new JSONObject(new String(android.util.Base64.decode(body, 0)));
        assertEquals("o1", sent.getString("cpOrderId"));
        assertEquals("L2,L3,L4", sent.getString("linkIds"));
        assertEquals(2, sent.getInt("currentStatus"));

        // A successful answer holds the round until the path changes; destroy clears the map.
        navi.updateNaviInfo(new NaviInfo(7, 200, 0, 2, null));
        // Setting the same path again counts as a path change, which lets the following update
        // send a second request.
        navi.setNaviPath(navi.getNaviPath());
        navi.updateNaviInfo(new NaviInfo(7, 200, 0, 2, null));
        await(() -> server.received.size() == 2);
        manager.destroy();
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    @Test
    public void failedAnswerFreesTheRoundForTheNextUpdate() throws Exception {
        // With the server stopped, the first request this test makes cannot succeed.
        server.stop();
        AMapNavi navi = AMapNavi.getInstance(app);
        navi.setNaviPath(new AMapNaviPath(null, null, Collections.singletonList(new AMapNaviStep(Arrays.asList("L1")))));
        ForbidParkingAreaManager manager = new ForbidParkingAreaManager(app, new MapView(app).getMap(), navi);
        manager.setOrderProperty(new OrderProperty("o2"));
        manager.setNaviStarted(true);
        navi.updateNaviInfo(new NaviInfo(1, 100, 0, 0, null));
        // mHasRequest is private, so reflection reads it. It must turn false after the failure
        // before another request can go out.
        java.lang.reflect.Field pending = ForbidParkingAreaManager.class.getDeclaredField("mHasRequest");
        pending.setAccessible(true);
        await(() -> !pending.getBoolean(manager)); // the failed answer has freed the round
        // Reassigning server means tearDown stops this restarted instance. The next update's
        // request is the first one this server receives.
        server = new LocalServer().start();
        navi.updateNaviInfo(new NaviInfo(1, 100, 0, 0, null));
        await(() -> server.received.size() == 1);
        manager.destroy();
    }

    @Test
    public void accidentHistoryPerPathWithinTheWindow() throws Exception {
        server.accidents.add(new JSONObject().put("linkId", "L1").put("eventId", 5).put("startDate", 1000).put("roadName", "Main"));
        server.accidents.add(new JSONObject().put("linkId", "L1").put("eventId", 6).put("startDate", 5000));
        server.accidents.add(new JSONObject().put("linkId", "L9").put("eventId", 7).put("startDate", 1000));
        // The window is 0 to 2000. Event 6 (startDate 5000) falls outside it, and event 7 is on
        // L9, which no path holds. So only event 5 counts for path t1, and none counts for t2.
        HistoryAccidentRequest request = new HistoryAccidentRequest(0L, 2000L, Arrays.asList(
                new HistoryAccidentPath(Arrays.asList("L1", "L2"), "t1"), new HistoryAccidentPath(Arrays.asList("L3"), "t2")));
        HistoryAccidentWrapper result = new HistoryAccidentQueryHandler(app, request, false).execute();
        assertEquals(0, result.getErrorCode());
        HistoryAccidentData first = result.getHistoryAccidentDataList().get(0);
        assertEquals("t1", first.getTraceId());
        assertEquals(1, first.getEventNum());
        assertEquals(5, first.getEventInfos().get(0).getEventId());
        assertEquals("Main", first.getEventInfos().get(0).getRoadName());
        // A path with no matching events gets null event infos rather than an empty list.
        assertNull(result.getHistoryAccidentDataList().get(1).getEventInfos());
    }

    @Test
    public void imageCacheKeepsStringsAndOverlayTesterWritesNothing() throws Exception {
        File dir = new File(app.getCacheDir(), "overlay");
        ImageDiskCache cache = new ImageDiskCache(dir, 1024 * 1024);
        assertNull(cache.get("icon_a"));
        cache.put("icon_a", "first");
        // A second put under the same key replaces the first value.
        cache.put("icon_a", "second");
        assertEquals("second", cache.get("icon_a"));
        cache.close();
        // A new cache on the same directory, opened after close, reads the stored value back, so
        // entries persist on disk.
        assertEquals("second", new ImageDiskCache(dir, 1024 * 1024).get("icon_a"));

        CustomOverlayTester.saveLog("route", "title");
        // Passes when the CustomOverlay directory is missing or empty after saveLog.
        assertFalse(new File(app.getExternalFilesDir("CustomOverlay"), "").exists() && app.getExternalFilesDir("CustomOverlay").list().length > 0);
    }
}
