/*
 * Exercises the SDK's route-calculation log. The test stores a cloud performance config with a
 * zero-second timeout, starts the SDK, binds an order and business key, and logs a calculation
 * step, an invoke and a result under one trace id. It then polls the files in SharetripLog until
 * the expected lines appear.
 */
package com.amap.sctx.alclog;

import static com.amap.sctx.alclog.SLogManagerTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route-calculation step logs, invoke and result records, step timeouts (cloud timeout 0 s). */
@RunWith(RobolectricTestRunner.class)
public class SLogCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins the contents of every plain file in the SharetripLog directory, so a line is found
     * whichever file it was written to.
     */
    private String logText() throws Exception {
        StringBuilder text = new StringBuilder();
        for (File file : app.getExternalFilesDir("SharetripLog").listFiles(File::isFile)) {
            text.append(new String(Files.readAllBytes(file.toPath())));
        }
        return text.toString();
    }

    @Test
    public void calculationStepsResultAndTimeoutAreLogged() throws Exception {
        // The config is committed before the SDK starts. The zero timeout makes each step time out
        // at once, and supportKeys admits the key that calculateResultLog uses.
        app.getSharedPreferences("sctx_cloud_config", Context.MODE_PRIVATE).edit().putString("SCTXDriverSLogPerfConfig",
                "{\"perfSwitch\":1,\"timeout\":0,\"reportTimeout\":1,\"supportKeys\":[\"time_pickup_android\"]}").commit();
        // The SDK's log starts with its first service.
        SCTXServiceManager.getService(ISCTXDriverService.class);
        SLogCore core = SLogCore.getInstance();
        DriverParams params = new DriverParams();
        params.orderId = "o1";
        params.routeKey = "biz1";
        core.setDriverRouteControllerParams(params);
        // Every step, invoke and result below shares this trace id, which shows up as sdkTraceId
        // in the logged JSON.
        String traceId = core.createCalculateUUid();

        core.calculateLog("pickup", "pickup", null, 0, traceId, null);
        core.calculateLog("calculateDriveRoute", "pickup", null, 0, traceId, "sceneA");
        core.calculateInvokeLog("pickup", traceId, 0);
        // The timeout warning names the step that was logged with a scene, calculateDriveRoute,
        // and the zero timeout.
        await(() -> logText().contains("|LOG_WARN|route|sctxCalculate|timeout|o1|{\"tag\":\"calculateDriveRoute\",\"timeout\":0"));
        core.calculateResultLog("time_pickup_android", true, "{\"distance\":100}");

        // Each record for this order ends with this suffix, which carries the business key set on
        // the params.
        String common = "|{\"biz\":\"biz1\",\"key\":\"sctxloca\"}";
        await(() -> logText().contains("|sctxCalculate|onCalculateSuccess|o1|{\"distance\":100,\"from\":\"pickup\",\"sdkTraceId\":\""
                + traceId + "\",\"first\":1}" + common));
        String text = logText();
        assertTrue(text.contains("|LOG_INFO|lbs|sctxCalculate|calculateDriveRoute|o1|"));
        // An invoke with rid 0 is recorded as onCalculateInvokeFail.
        assertTrue(text.contains("|sctxCalculate|onCalculateInvokeFail|o1|{\"from\":\"pickup\",\"sdkTraceId\":\"" + traceId + "\",\"rid\":0}" + common));
    }
}
