/*
 * Robolectric tests against a LocalServer on a free port. They cover the splash ad shown by
 * AppOpenAdManager, NativePackageUtils' native package download, a failed FileUtils2 rename, and
 * the body built by SignedFormatRequest. Setup points the server-host preference at the local
 * server and places an empty FrameLayout in a splash activity. Ad tests write a config into
 * AdStateManager's store, read the ad views back from that container, and record every value the
 * app start is reported with. Ad timing runs on the main looper, which the tests advance by whole
 * seconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

/** Net leftovers: the app-open ad, a native package download, a signed event body. */
@RunWith(RobolectricTestRunner.class)
public class NetLeftoversTest {
    private LocalServer server;
    private FrameLayout container;
    /**
     * Values passed to the start-app callback, in order: 0 when an ad runs out or none is shown, 1
     * after a click.
     */
    private final List<Integer> started = new ArrayList<>();
    /**
     * Counts calls of the shown callback.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port. The socket closes at the end of the try, leaving that port for
        // the server through the appserver.port property.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            System.setProperty("appserver.port", String.valueOf(socket.getLocalPort()));
        }
        server = new LocalServer().start();
        // Requests to the server host go to the local server.
        ServiceLocator.get(KeyValueStore.class).get(PreferenceName.save_mult_cp.toString()).putString("serverHost", LocalServer.baseUrl());
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(splash);
        splash.setContentView(container);
        // ActionLogger entries are static, so they are cleared before each test.
        ActionLogger.entries.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the property so later tests don't see this port.
        System.clearProperty("appserver.port");
    }

    /** The splash screen shows the current config's ad. */
    private AppOpenAdManager show(int type, int items) throws Exception {
        JSONArray adItems = new JSONArray();
        for (int i = 0; i < items; i++) {
            // Each item lasts 2 seconds.
            adItems.put(new JSONObject().put("title", "ad" + i).put("duration", 2));
        }
        JSONObject config = new JSONObject().put("type", type).put("adItems", adItems)
                .put("channel", 1).put("channelId", "c1").put("operationId", 5).put("sort", 2);
        // currentKey names the stored config, so k1 is read as the current ad config.
        AdStateManager.store().putString("currentKey", "k1");
        AdStateManager.store().putString("k1", config.toString());
        AppOpenAdManager manager = new AppOpenAdManager((Activity) container.getContext(), container, started::add, () -> shown++);
        manager.showAd();
        return manager;
    }

    private ViewGroup ad() {
        return (ViewGroup) container.getChildAt(0);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void validConfigOfEachTypeShowsItsDisplayAndReportsTheShow() throws Exception {
        // Type 2 with one item shows ad0 in the container and reports the show once.
        AppOpenAdManager single = show(2, 1);
        assertEquals("ad0", ad().getChildAt(0).getContentDescription());
        assertEquals(1, shown);
        assertTrue(AdStateManager.showing && AdStateManager.displayed && FlagController.enabled);
        assertTrue(ActionLogger.entries.toString().contains("dri-eventopenapppage eventopenapppage_show {\"channelId\":\"c1\",\"businessType\":11,\"channel\":1,\"sort\":2}"));
        // While paused, 5 s pass without the app starting. After resuming, 2 s end the ad: the app
        // starts with 0, the container empties and the showing flag turns off.
        single.pauseAd();
        idle(5);
        assertTrue(started.isEmpty());
        single.resumeAd();
        idle(2);
        assertEquals(Arrays.asList(0), started);
        assertEquals(0, container.getChildCount());
        assertFalse(AdStateManager.showing);

        // On the (online) network the ad stays up until it ends.
        started.clear();
        // Two items of 2 s each: after 2 s the second item shows, and after 4 s the app starts
        // with 0.
        show(1, 2);
        assertTrue(started.isEmpty());
        idle(2);
        assertEquals("ad1", ad().getChildAt(0).getContentDescription());
        idle(2);
        assertEquals(Arrays.asList(0), started);

        started.clear();
        // Type 3 shows a dialog. The app waits until the dialog's second view is clicked, which
        // starts it with 1 and dismisses the dialog.
        show(3, 1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing() && started.isEmpty());
        ((ViewGroup) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), started);
        assertFalse(popup.isShowing());
    }

    @Test
    public void missingOrInvalidConfigStartsTheAppAtOnce() throws Exception {
        // Before any config is written in this test, the app starts with 0 at once.
        new AppOpenAdManager((Activity) container.getContext(), container, started::add, () -> shown++).showAd();
        // Type 1 with no items also starts the app at once and logs no show.
        show(1, 0);
        assertEquals(Arrays.asList(0, 0), started);
        assertFalse(ActionLogger.entries.toString().contains("eventopenapppage_show"));
        // Type 9 with one item also starts the app at once, though the show event is logged.
        show(9, 1);
        assertEquals(Arrays.asList(0, 0, 0), started);
        assertTrue(ActionLogger.entries.toString().contains("eventopenapppage_show"));
        // No ad view was added in any of these cases.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void appStartsOnceWhenTwoPathsReportIt() throws Exception {
        AppOpenAdManager manager = show(2, 1);
        // The click starts the app with 1; the later report of 0 and the ad's end within 5 s add
        // nothing.
        ad().getChildAt(1).performClick();
        manager.notifyStartApp(0);
        idle(5);
        assertEquals(Arrays.asList(1), started);
    }

    @Test
    public void nativePackageIsDownloadedThenFoundAndADuplicateRefused() throws Exception {
        // A 1 MiB package is served at /patch/7.
        server.publishPatch("native", 7, new byte[1024 * 1024]);
        String url = LocalServer.baseUrl() + "/patch/7";
        AppEnvironment2 env = AppEnvironment.INSTANCE.getAppContext();
        List<String> states = new ArrayList<>();
        List<String> duplicate = new ArrayList<>();
        String[] last = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        NativePackageUtils.downloadNativePackage(env, url, new DownloadCallback() {
            @Override
            public void callback(String json) {
                last[0] = json;
                // Pulls the state field out of the JSON. Repeats in a row are skipped, so many
                // progress reports show up as a single downloading.
                String state = json.replaceAll(".*\"state\":\"(\\w+)\".*", "$1");
                if (states.isEmpty() || !states.get(states.size() - 1).equals(state)) {
                    states.add(state);
                }
                if (state.equals("downStart")) {
                    // A second request for the same URL while the first is still running is
                    // answered with the state duplicate.
                    NativePackageUtils.downloadNativePackage(env, url, new DownloadCallback() {
                        @Override
                        public void callback(String answer) {
                            duplicate.add(answer);
                        }
                    });
                } else if (!state.equals("downloading")) {
                    done.countDown();
                }
            }
        });
        // Waits up to 60 s for the download to finish.
        assertTrue(done.await(60, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("downStart", "downloading", "downFinish"), states);
        String path = new JSONObject(last[0]).getString("downloadDir");
        assertEquals(1024 * 1024, new File(path).length());
        JSONObject refused = new JSONObject(duplicate.get(0));
        assertEquals("duplicate", refused.getString("state"));
        assertEquals(-2, refused.getInt("originErrorCode"));

        // Once downloaded, the path is found by URL, and a new download request answers with that
        // path without fetching again: the server saw only one GET.
        assertEquals(path, NativePackageUtils.getNativePackagePath(env, url));
        List<String> again = new ArrayList<>();
        NativePackageUtils.downloadNativePackage(env, url, new DownloadCallback() {
            @Override
            public void callback(String json) {
                again.add(json);
            }
        });
        assertEquals(path, new JSONObject(again.get(0)).getString("downloadDir"));
        assertEquals(1, server.received.stream().filter(r -> r.startsWith("GET /patch/7")).count());
    }

    /** A rename that fails (no downloaded cache) leaves the package already in place under its name. */
    @Test
    public void failedPackageRenameKeepsTheOldPackage() {
        File root = new File(container.getContext().getCacheDir(), "rename");
        File old = new File(root, "nativePackage");
        // Creates the existing package directory, so there is something for the rename to keep.
        assertTrue(old.mkdirs());
        assertFalse(FileUtils2.renameFile(root, "nativeCache", "nativePackage"));
        assertTrue(old.isDirectory());
    }

    @Test
    public void signedBodyCarriesTheSignatureAndTheEventAndAnEmptyEventNone() throws Exception {
        // Signs with the Base64 of the message's SHA-256 digest, so the expected pinfo can be
        // computed here.
        Signer signer = message -> Base64.getEncoder().encode(MessageDigest.getInstance("SHA-256").digest(message));
        SignedFormatRequest request = new SignedFormatRequest(container.getContext(),
                new BaseRequest(LocalServer.baseUrl() + "/api/v1/statistic/upload"), signer, "a hidden format", "v1");
        byte[] body = request.buildBody("{\"event\":\"login\"}".getBytes(StandardCharsets.UTF_8));
        JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
        // The format stays hidden (Codec.decode answers nothing): an empty message is signed.
        assertEquals(new String(signer.sign(new byte[0]), StandardCharsets.UTF_8), json.getString("pinfo"));
        // The event JSON becomes the first element of els.
        assertEquals("login", json.getJSONArray("els").getJSONObject(0).getString("event"));
        // A message is logged under the ErrorReporter tag while the body is built.
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").stream().anyMatch(log -> log.msg.equals("ofm.gpj")));
        // An empty event gives no body at all.
        assertNull(request.buildBody(new byte[0]));
    }
}
