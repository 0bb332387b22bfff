/*
 * Exercises the app's safety features with Robolectric shadows. The networked tests use a
 * LocalServer on a free port, whose statistics list collects the events the app reports.
 * driverReady prepares a logged-in driver with a location fix, the safety SDKs' memory config and
 * a shadow microphone that plays a sine tone. startServer points the API and log hosts at the
 * server, await polls a condition while running due main-looper tasks, and received searches the
 * collected events. The tests cover face verification, driving safety across a trip, audio risk
 * checks, the safety audio cache, one-key login and AMR recording.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Looper;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.security.realidentity.RPVerify;
import com.valdevia.app.MapApplication;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import localserver.LocalServer;

import java.util.ArrayList;
import java.util.List;

/** Face check, driving safety, in-trip audio risk, one-key login. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {
    /**
     * Synchronized because SDK, recorder and handler callbacks may add to it off the test thread.
     * Reads that iterate it lock it, as the driving-safety test does.
     */
    final List<String> seen = java.util.Collections.synchronizedList(new ArrayList<>());

    /**
     * The shared AppEnvironment2 whose config the tests fill with the token, userId, hosts and
     * login keys.
     */
    static AppEnvironment2 env() {
        return ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
    }

    /** A logged-in driver located in a city (Beijing), location allowed; the cloud config of the safety SDKs. */
    static void driverReady(String memoryConfig) {
        // A new KeyValueStore is opened on the same ConfigService store name that the app reads.
        // The memory config therefore takes effect for the SDK setup that follows.
        new KeyValueStore().get(ConfigService.STORE).putString("ajx_cloud_memoryConfig", memoryConfig);
        env().getConfig().putValue("token", "t1");
        ShadowLocationManager locationManager = AmapLocationManagerTest.enableLocation();
        // LocationService is initialized after location is enabled and before the fix is pushed.
        // The fix carries the current time and 10 m accuracy.
        ServiceLocator.get(LocationService.class).init();
        AmapLocationManagerTest.fix(locationManager, 39.91, 116.40, 10f, System.currentTimeMillis());
        // The microphone: a loud tone, 100 ms of it every 10 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Fills at most 800 samples per read, never more than the caller asked for. The
                // sine has a period of 8π, about 25 samples, at amplitude 3000. The returned count
                // tells the recorder how many samples are valid.
                int count = Math.min(size, 800);
                for (int i = 0; i < count; i++) {
                    data[offset + i] = (short) (3000 * Math.sin(i / 4.0));
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return count;
            }
        });
    }

    /** The app's server on a free port (other checkouts may hold the usual one), its hosts pointed at it. */
    static LocalServer startServer() throws Exception {
        // The probe socket only finds a free port and is closed before LocalServer binds it. Both
        // apiHost and logHost go to the server, so API calls and reported events land in its
        // lists. Callers stop the server and clear the property in finally.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("appserver.port", String.valueOf(socket.getLocalPort()));
        }
        LocalServer server = new LocalServer().start();
        env().getConfig().params.put("apiHost", LocalServer.baseUrl());
        env().getConfig().params.put("logHost", LocalServer.baseUrl());
        return server;
    }

    /**
     * Up to 1500 rounds. Each round runs the main-looper tasks already due without moving the
     * looper clock, then sleeps 20 ms of real time so background threads can progress.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Locks server.statistics for the scan so concurrently added events do not disturb the stream.
     * optString yields an empty string for an absent key, so such events simply do not match.
     */
    static boolean received(LocalServer server, String key, String value) {
        synchronized (server.statistics) {
            return server.statistics.stream().anyMatch(event -> value.equals(event.optString(key)));
        }
    }

    @Test
    public void faceVerifyThroughTheServiceAndTheHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceVerifyApi api = ServiceLocator.get(FaceVerifyApi.class);
        // A null token answers at once with code 0 and starts no scan. With a token,
        // finishScan(false) reports a pending scan, and the callback gets code 2, status 2 and
        // detail "face not matched".
        api.startVerify(activity, null, result -> seen.add("no token " + result.getCode()));
        api.startVerify(activity, "server-token", result -> seen.add(result.getCode() + " " + result.getStatus() + " " + result.getDetail()));
        assertTrue(RPVerify.finishScan(false));
        assertEquals(List.of("no token 0", "2 2 face not matched"), seen);

        FaceVerifyHelper helper = new FaceVerifyHelper();
        SafetyHost app = new SafetyHost(env(), TripAudioRecorder.getInstance());
        FaceLoginListener login = new FaceLoginListener() {
            @Override
            public void onLoginSuccess() {
                seen.add("login");
            }

            @Override
            public void onLoginFailed(VerifyResult result) {
                seen.add(result.getCode() + " " + result.getReason() + " " + result.getOrderNo());
            }
        };
        // The first init has no userId and fails through onLoginFailed with code -1, the reason
        // "userId is empty" and the package name in the order-number field. After userId is set,
        // the second init logs in. Together these make entries 2 and 3 of seen.
        helper.init(activity, app, login);
        env().getConfig().putValue("userId", "driver-7");
        helper.init(activity, app, login);
        // The successful scan reaches this callback as "verified true", entry 4.
        helper.startFaceVerify(activity, result -> seen.add("verified " + result.isSuccess()));
        assertTrue(WbCloudFaceVerifySdk.getInstance().finishScan(true));
        assertEquals(List.of("-1 userId is empty " + activity.getPackageName(), "login", "verified true"), seen.subList(2, 5));
        // Each finished verification releases the SDK: the next one needs a login again.
        helper.startFaceVerify(activity, result -> seen.add("again " + result.isSuccess()));
        assertEquals("again false", seen.get(5));
    }

    @Test
    public void drivingSafetyStartsOnLoginAndFollowsTheTrip() throws Exception {
        // The finally block stops the server and clears the port property even when an assertion
        // fails, so the next test can bind a fresh port.
        LocalServer server = startServer();
        try {
            driverReady("{\"sdEnable\":1,\"sdReinitInterval\":0}");
            java.io.File model = new java.io.File(SecurityConfigManager.getInstance().getModelDir(), "m.bin");
            // Both calls must succeed, so a model folder left behind by an earlier run fails the
            // test here. The folder vanishing later is the sign that the load failed.
            assertTrue(model.getParentFile().mkdirs() && model.createNewFile());
            AppComponent component = (AppComponent) ServiceLocator.get(AppStateListener.class);
            // Consent is set in the config before the main view is created and login is
            // dispatched. This is the sequence after which the server sees security_disabled.
            env().getConfig().putValue("isAgreePrivacy", true);
            component.onMainViewCreate(null);
            MapApplication.components().dispatchComponentAction(null, "onLogin", null);
            // The server holds no model config: one retry, then the SDK starts without one and
            // fails to load (1002), which removes its model folder.
            await(() -> !model.getParentFile().exists());
            assertTrue(received(server, "action", "security_disabled"));

            // The server now returns a config with openASR true and empty rules. After a short
            // pause, coming to the foreground makes the app report action init.
            server.securityConfig = new JSONObject().put("openASR", true).put("rules", new org.json.JSONArray());
            Thread.sleep(5);
            component.onAppForeground();
            await(() -> received(server, "action", "init"));

            SensorDataHandler data = SecurityDataManager.getInstance().handler();
            // Listeners record each order state and ASR segment. The order is parsed, status 2 is
            // set, and an account change carries segment 3. Once recording starts, the server sees
            // action active.
            data.addOrderListener((info, time) -> seen.add("order " + info.orderId + " " + info.orderState));
            data.addAsrListener((samples, len, start, end, segment, id, extra) -> seen.add("asr " + segment));
            OrderIdManager.getInstance().parseOrderId("{\"orderId\":\"o1\"}");
            component.onStatusChanged("o1", 2);
            component.onAccountChanged("{\"orderId\":\"o1\",\"segment\":3}");
            TripAudioRecorder.getInstance().start("o1");
            await(() -> received(server, "action", "active"));
            // Status 3 is sent twice. The assertion below expects only "order o1 2" and one "order
            // o1 3", so a repeated state is not passed on.
            component.onStatusChanged("o1", 3);
            component.onStatusChanged("o1", 3);
            await(() -> seen.contains("asr 4") && seen.contains("order o1 3"));
            // Checked before the record stops: the stop clears the sent states, and a late sensor or
            // audio callback may then start the SDK again, which sends the current state anew.
            shadowOf(data.getLooper()).idle();
            // The handler's looper has just delivered its queued order callbacks. The list is read
            // under its lock because late callbacks may still add to it.
            synchronized (seen) {
                assertEquals(List.of("order o1 2", "order o1 3"), seen.stream().filter(x -> x.startsWith("order")).collect(java.util.stream.Collectors.toList()));
            }
            TripAudioRecorder.getInstance().stop();
            // Stopping the recorder ends the trip, and the server then receives
            // security_service_deactive.
            await(() -> received(server, "action", "security_service_deactive"));
        } finally {
            server.stop();
            System.clearProperty("appserver.port");
        }
    }

    @Test
    public void audioRiskActivatesOnceTheModelIsThereAndPassesSpeechOn() throws Exception {
        LocalServer server = startServer();
        try {
            // croEnable 1 turns the audio risk check on. Memory is set to 4 GiB total and 2 GiB
            // available (4L << 30 and 2L << 30) before consent, and await waits until the manager
            // is inited and enabled for this device.
            driverReady("{\"croEnable\":1}");
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = 4L << 30;
            memory.availMem = 2L << 30;
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            MapApplication.components().dispatchAgreePrivacy();
            CroManager cro = CroManager.getInstance();
            await(() -> cro.hasInited && cro.enabledForDevice);
            AsrListenerService asr = ServiceLocator.get(AsrListenerService.class);
            asr.addListener(seen::add);

            TripAudioRecorder.getInstance().start("o2");
            // Recording starts while no model file exists, which leaves initState at 0. A
            // disabled-recording report for task-9 at 8000 Hz then reaches the server as an event
            // named task-9 with subLevel 3.
            await(() -> cro.initState.get() == 0);
            asr.onAudioRecordDisabled("{\"taskId\":\"task-9\",\"sampleRate\":8000}");
            await(() -> received(server, "eventName", "task-9"));
            assertTrue(received(server, "subLevel", "3"));

            // The model arrives; the next chunk activates, the ones after are checked.
            java.io.File model = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "cro_asr/model.bin");
            // A one-byte file is enough. The first listener message shows the model was taken up,
            // and initState reads 1 after the recorder stops.
            java.nio.file.Files.write(model.toPath(), new byte[]{1});
            await(() -> !seen.isEmpty());
            TripAudioRecorder.getInstance().stop();
            assertEquals(1, cro.initState.get());
            // The message is JSON whose context field is itself JSON text, hence the double parse.
            // dataId starts with the order id o2 and an underscore.
            JSONObject results = new JSONObject(new JSONObject(seen.get(0)).getString("context")).getJSONObject("ccrcResults");
            assertTrue(results.getString("dataId").startsWith("o2_"));
            assertTrue(results.getJSONObject("localCroAsr").getJSONObject("asr_res").getString("result").startsWith("level "));
        } finally {
            server.stop();
            System.clearProperty("appserver.port");
        }
    }

    @Test
    public void safetyAudioCacheCutsOneSecondFramesAndAnswersAWindow() {
        SensorDataHandler handler = new SensorDataHandler(Looper.getMainLooper());
        // 20000 samples over 5000 to 7500 ms is 8000 samples per second. That gives two full
        // one-second frames, and the remaining 4000 samples make no third cache entry.
        handler.cacheAudio(new short[20000], 20000, 5000, 7500, 1);
        assertEquals(2, handler.audioCache.size());
        // Window 5000 to 6000 yields 16000 samples and 5500 to 6500 yields 8000. A window from
        // 7000 to 9000 lies past the cached frames and yields null.
        assertEquals(16000, handler.getAudioSamples(5000, 6000).length);
        assertEquals(8000, handler.getAudioSamples(5500, 6500).length);
        assertNull(handler.getAudioSamples(7000, 9000));
    }

    @Test
    public void oneKeyLoginNeedsKeysSimAndMobileData() throws Exception {
        // Each answer is a JSON string appended to seen. The assertions read the answers back by
        // index in call order.
        kotlin.jvm.functions.Function1<String, kotlin.Unit> answer = text -> {
            seen.add(text);
            return kotlin.Unit.INSTANCE;
        };
        LoginProvider login = ServiceLocator.get(LoginProvider.class);
        // Without umAppKey and umLoginSecret, the check answers with data holding code -2.
        login.checkEnvAvailable(answer);
        assertEquals("{\"code\":\"-2\"}", new JSONObject(seen.get(0)).getString("data"));

        env().getConfig().params.put("umAppKey", "key");
        env().getConfig().params.put("umLoginSecret", "secret");
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With both keys set but the SIM absent, the check answers result 0.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        login.checkEnvAvailable(answer);
        assertEquals("0", new JSONObject(seen.get(1)).getString("result"));

        // With a ready SIM and a line number, the check gives result 1. The token answer has a
        // non-empty token and verifyId, and the masked phone keeps the first three and last four
        // digits.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number("13812345678");
        login.checkEnvAvailable(answer);
        login.getLoginToken(answer);
        login.getLoginMaskPhone(answer);
        assertEquals("1", new JSONObject(seen.get(2)).getString("result"));
        JSONObject token = new JSONObject(seen.get(3));
        assertFalse(token.getJSONObject("data").getString("token").isEmpty());
        assertFalse(token.getString("verifyId").isEmpty());
        assertEquals("138****5678", new JSONObject(seen.get(4)).getJSONObject("data").getString("phoneNumber"));

        // Marking the mobile network disconnected makes the token request fail with the message
        // "mobile data off".
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        login.getLoginToken(answer);
        assertEquals("mobile data off", new JSONObject(seen.get(5)).getJSONObject("data").getString("msg"));
    }

    @Test
    public void amrRecordingKeepsHeaderFramesAndDuration() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "rec/trip.amr");
        AmrFileRecorder recorder = new AmrFileRecorder(file.getPath());
        // No config exists before the first close.
        assertNull(recorder.getConfig());
        recorder.open();
        byte[] frame = new byte[32];
        // 150 frames of 32 bytes each: the file is the 6-byte "#!AMR\n" header plus 4800 bytes.
        // The duration of 3000 works out to 20 per frame.
        for (int i = 0; i < 150; i++) {
            recorder.write(frame, frame.length);
        }
        recorder.close();
        ConfigData data = recorder.getConfig();
        assertEquals(3000, data.duration);
        assertEquals(6 + 150 * 32, new java.io.File(data.path).length());
        assertEquals("#!AMR\n", new String(java.nio.file.Files.readAllBytes(file.toPath()), 0, 6));
        // Recording again: no config until that recording is closed too.
        recorder.open();
        assertNull(recorder.getConfig());
        recorder.close();
    }
}
