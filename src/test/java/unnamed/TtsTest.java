/*
 * Robolectric tests of speech against a LocalServer started on port 18080 before each test.
 * params() builds engine parameters from a cloud-config JSON and a CredentialsFetcher over the app
 * environment. The first test initializes TtsManager, checks that one credential is issued, and
 * then checks the end codes of speak and stop, voice storage and the merging of pending navigation
 * texts. The second test checks that TtsUtils.requestTicket yields null for a blacklisted device
 * and for an unreachable server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Speech with a ticket from the app server's credentials; speak, stop, voice, merged navigation texts. */
@RunWith(RobolectricTestRunner.class)
public class TtsTest {
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from engine callbacks and read while ImTest.await polls, so the lists are
     * synchronized.
     */
    private final List<String> page = Collections.synchronizedList(new ArrayList<>());
    private final List<String> ended = Collections.synchronizedList(new ArrayList<>());
    /**
     * Collects every message and action report sent to the page, for the check on onTtsConvertEnd.
     */
    private final TtsConfig.Bridge bridge = new TtsConfig.Bridge() {
        public void postMessage(String json) { page.add(json); }
        public void reportAction(String json) { page.add(json); }
    };

    @Before
    public void setUp() throws Exception {
        // Set before start() so the server listens on the port this property names.
        System.setProperty("appserver.port", "18080");
        server = new LocalServer().start();
        // Overwrites any ticket saved by an earlier test.
        TtsUtils.saveTicket("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TtsConfig.EngineParams params(String cloudJson) throws Exception {
        CloudConfig cloud = CloudConfig.parse(new JSONObject(cloudJson));
        AppEnvironment2 environment = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment();
        return new TtsConfig.EngineParams(new CredentialsFetcher(environment, cloud), cloud);
    }

    @Test
    public void speaksWithATicketFromTheAppServerCredentials() throws Exception {
        TtsManager tts = TtsManager.getInstance();
        PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get("tts_test");
        tts.attach(app, new TtsConfig(params("{\"isAliYun\":\"1\",\"volume\":\"0.8\"}"), bridge, prefs));
        List<String> init = new ArrayList<>();
        tts.setInitCallback((success, code, msg) -> init.add(success + " " + code));
        tts.addListener((text, code) -> ended.add(text + " " + code));
        tts.initialize();
        // Initialization reports through the callback, so the test waits for it before asserting.
        ImTest.await(() -> !init.isEmpty());
        assertEquals("true 0", init.get(0));
        // Initialization fetched credentials exactly once from this test's server.
        assertEquals(1, server.credentialsIssued.size());

        tts.speak("Turn left");
        tts.speak("Then right");
        ImTest.await(() -> ended.size() == 2);
        // Both texts end with code 30001, in the order they were spoken.
        assertEquals("[Turn left 30001, Then right 30001]", ended.toString());
        // Finished speech is reported only to the listeners, not as an onTtsConvertEnd page
        // message.
        assertFalse(page.toString(), page.toString().contains("onTtsConvertEnd"));

        assertEquals(0, tts.setVoice("aiqi"));
        // setVoice returns 0 and stores the voice under aliTtsVoice in the given prefs.
        assertEquals("aiqi", prefs.getString("aliTtsVoice", ""));
        tts.addTask("{\"type\":1,\"content\":\"Ahead, \",\"priority\":1}");
        tts.addTask("{\"type\":0,\"target\":\"left\",\"content\":\"right\"}");
        // The type 1 task adds its content "Ahead, " in front, and the type 0 task replaces its
        // target "left" with "right", so "turn left" becomes "Ahead, turn right".
        assertEquals("Ahead, turn right", tts.mergePendingText("turn left", 1));

        tts.speak("A long sentence that is stopped");
        tts.stop();
        ImTest.await(() -> ended.size() == 3);
        // stop() ends the running text with 30002 instead of 30001.
        assertEquals("A long sentence that is stopped 30002", ended.get(2));
    }

    @Test
    public void noTicketForABlacklistedDeviceOrWithoutCredentials() throws Exception {
        List<String> tickets = new ArrayList<>();
        String device = ServiceLocator.get(UserIdentity.class).getDiu();
        // The device's own diu is blacklisted, so no request should reach the server.
        TtsUtils.requestTicket(app, params("{\"isAliYun\":\"1\",\"blackList\":[\"" + device + "\"]}"), tickets::add);
        server.stop();
        // The server is down and retryCount is 1, so the request fails.
        TtsUtils.requestTicket(app, params("{\"isAliYun\":\"1\",\"retryCount\":1}"), tickets::add);
        ImTest.await(() -> tickets.size() == 2);
        assertEquals("[null, null]", tickets.toString());
        // The blacklisted request never reached the first server.
        assertEquals(0, server.received.size());
        assertEquals(2, ActionLogger.entries.stream().filter(e -> e.contains("requestSTS") && e.contains("-1")).count());
        // Restarts the server so tearDown has a running server to stop.
        server = new LocalServer().start();
    }
}
