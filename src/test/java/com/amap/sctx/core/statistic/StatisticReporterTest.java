/*
 * Sends statistic events from StatisticReporter to a LocalServer listening on port 18080 and waits
 * until the server has recorded them. One test checks the car-info event and its nested content.
 * The other checks which error and track-point reports are dropped before sending.
 */
package com.amap.sctx.core.statistic;

import static com.amap.sctx.alclog.SLogManagerTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.CarInfo;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistic events reach the log host (build params' logHost, port 18080). */
@RunWith(RobolectricTestRunner.class)
public class StatisticReporterTest {
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The port property is set before the server starts, so it listens on 18080.
        System.setProperty("appserver.port", "18080");
        server = new LocalServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void carInfoEventIsSentWithNestedCarInfo() throws Exception {
        StatisticReporter.reportCarInfo(app, "base", 1, new LatLng(39.9, 116.4), new CarInfo("A123", 2, 3));
        await(() -> server.statistics.size() == 1);
        JSONObject event = server.statistics.get(0);
        assertEquals("O012", event.getString("event"));
        assertEquals("sctx", event.getString("tag"));
        JSONObject content = new JSONObject(event.getString("content"));
        assertEquals("A123", content.getJSONObject("carInfo").getString("plateNumber"));
        // LatLng takes latitude first, but the position is written longitude first with six
        // decimals, so 39.9, 116.4 becomes "116.400000,39.900000".
        assertEquals("116.400000,39.900000", content.getString("position"));
    }

    @Test
    public void errorsSkipSuccessCodesAndTrackPointsNeedPoints() throws Exception {
        // Codes 10000 and 0 count as success and are not reported. Track points with null inputs
        // are not sent either, so only the 2001 error arrives as event O014.
        StatisticReporter.reportError(app, "o1", 1, 2, 10000, "ok", null, false);
        StatisticReporter.reportError(app, "o1", 1, 2, 0, "ok", null, false);
        StatisticReporter.reportTrackPoints(app, "base", 1, null, null);
        StatisticReporter.reportError(app, "o1", 1, 2, 2001, "bad", null, true);
        await(() -> server.statistics.size() == 1);
        JSONObject event = server.statistics.get(0);
        assertEquals("O014", event.getString("event"));
        JSONObject content = new JSONObject(event.getString("content"));
        assertEquals(2001, content.getInt("errorCode"));
        assertEquals(1, content.getInt("role"));
    }
}
