/*
 * Covers the SDK's logging against a LocalServer started before each test, with the share API base
 * pointed at that server. The tests check file logs and the delayed startup upload, DriverLogger
 * output levels and the switch-off driven by cloud settings, and get-back tasks. For those tasks,
 * matching ones are marked and uploaded over their time window, and the rest are marked invalid.
 * The static await helper is shared by the other SDK tests.
 */
package com.amap.sctx.alclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.driver.DriverLogger;
import com.amap.sctx.log.LogWriter;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.utils.CloudLogConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** SDK logs and log get-back, over the ALC log stand-in and the local server. */
@RunWith(RobolectricTestRunner.class)
public class SLogManagerTest {
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start();
        // The test environment flag and base URL are set before any SDK call, so requests go to
        // the local server.
        SctxEndpoints.testEnvironment = true;
        SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 600 times with a 50 ms pause, about 30 s in all, then asserts the condition one
     * final time so a timeout fails with an assertion error.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static String logText(File dir) throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        // A missing directory makes listFiles return null, which is treated as empty so that await
        // can keep polling.
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                text.append(new String(Files.readAllBytes(file.toPath())));
            }
        }
        return text.toString();
    }

    @Test
    public void sdkLogStartsFromAssetConfigAndRecordsSteps() throws Exception {
        SLogManager.getInstance().initSLog(app);
        File dir = app.getExternalFilesDir("SharetripLog");
        assertTrue(logText(dir).contains("|LOG_INFO|sctx|sctxCloudConfig|SCTXDriverSLogConfig|defaultConfig|"));

        AMapNavi navi = AMapNavi.getInstance(app);
        // A path with an empty segment list is enough for startNavi(1) to succeed and for its
        // full-link log line to be written.
        navi.setNaviPath(new AMapNaviPath(null, null, new ArrayList<>()));
        assertTrue(navi.startNavi(1));
        assertTrue(logText(dir).contains("|LOG_INFO|engine|naviSdk|onFullLinkLogCallback||startNavi type=1"));

        // The result built with id 12 and error code 3 should come back as rid 12 with a nested
        // errorCode. Its description, "no road", is left out of the JSON.
        String info = SLogUtils.getAMapCalcRouteResultInfo(2, false, new AMapCalcRouteResult(12, 1, 3, "no road", ""), "yaw");
        JSONObject json = new JSONObject(info);
        assertEquals(12, json.getInt("rid"));
        assertEquals(3, json.getJSONObject("result").getInt("errorCode"));
        assertFalse(json.getJSONObject("result").has("errorDescription"));

        // The startup upload (type 0) runs 5 s after init and carries the records so far.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        File[] sent = new File(dir, "upload").listFiles();
        assertEquals(1, sent.length);
        String upload = new String(Files.readAllBytes(sent[0].toPath()));
        assertTrue(upload.startsWith("type:0|net:"));
        assertTrue(upload.contains("naviSdk"));
    }

    @Test
    public void driverLoggerLevelsAndCloudLogSettings() throws Exception {
        // Level 0 is logged as ERROR. With the third flag set, the message gets the "[key]" prefix
        // and the "o1:2" order part.
        DriverLogger.logEvent(0, false, true, "Driver", "o1", 2, "start", "failed");
        // A level-2 event without the force flag is not logged, which is why only one SCTX entry
        // is expected.
        DriverLogger.logEvent(2, false, false, "Driver", null, 0, "tick", "debug hidden");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SCTX");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("[key][Driver#start][o1:2] failed", logs.get(0).msg);

        // Section "17E" switches the log off and caches the settings.
        server.cloudSections.put("17E", new JSONObject().put("able", "0").put("debugwrite", "1"));
        CloudLogConfig.loadCloudConfig(app, false);
        await(() -> !LogWriter.enabled);
        await(() -> app.getSharedPreferences("amap_sctx_config_log", Context.MODE_PRIVATE).contains(SctxEndpoints.LOG_FILE_NAME));
        DriverLogger.logEvent(1, false, false, "Driver", null, 0, "tick", "off");
        // With logging off, the unforced level-1 event is dropped, but the forced level-2 event
        // still appears, without the key prefix or order part.
        DriverLogger.logEvent(2, true, false, "Driver", null, 0, "tick", "forced");
        logs = ShadowLog.getLogsForTag("SCTX");
        assertEquals("[Driver#tick] forced", logs.get(logs.size() - 1).msg);
        assertFalse(logs.stream().anyMatch(item -> item.msg.endsWith(" off")));
    }

    @Test
    public void getBackMarksValidTasksAndReportsUploadEvenWithInvalidOnes() throws Exception {
        String adiu = SCTXConfig.getAdiu();
        // Only t1 is valid: it matches this device's adiu and is still at status 0. t2 has another
        // adiu and t3 is already at status 2.
        server.logBackTasks.add(new JSONObject().put("cmdid", "t1").put("adiu", adiu).put("status", 0)
                .put("sTime", 1_600_000_000L).put("eTime", 1_600_000_600L));
        server.logBackTasks.add(new JSONObject().put("cmdid", "t2").put("adiu", "other").put("status", 0));
        server.logBackTasks.add(new JSONObject().put("cmdid", "t3").put("adiu", adiu).put("status", 2));
        server.cloudSections.put("SCTXDriverGetBackLogConfig", new JSONObject().put("logbackSwitch", 1));

        // The SDK starts with its first service: its log listens for get-back tasks, whose section comes from the server and is kept.
        SCTXServiceManager.getService(ISCTXDriverService.class);
        // Status 1 on t1 shows the task was picked up after the get-back section was fetched.
        await(() -> server.logBackTasks.get(0).getInt("status") == 1);
        assertTrue(app.getSharedPreferences("sctx_cloud_config", Context.MODE_PRIVATE).getString("SCTXDriverGetBackLogConfig", "").contains("logbackSwitch"));
        // Both invalid tasks are reported back with status 4.
        assertEquals(4, server.logBackTasks.get(1).getInt("status"));
        assertEquals(4, server.logBackTasks.get(2).getInt("status"));
        // The task's window (seconds on the server) is uploaded in milliseconds.
        File outbox = new File(app.getExternalFilesDir("SharetripLog"), "upload");
        await(() -> outbox.list() != null && outbox.list().length == 1);
        // The window in seconds is multiplied by 1000, so 1600000000 s becomes 1600000000000 ms.
        assertTrue(logText(outbox).startsWith("range:1600000000000-1600000600000|"));

        // Reporting success moves t1 to status 2 on the server.
        SLogManager.getInstance().updateTaskStatusSuccess();
        await(() -> server.logBackTasks.get(0).getInt("status") == 2);
    }
}
