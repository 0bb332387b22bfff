/*
 * Runs the IM flows against a LocalServer that is started before each test and stopped after it.
 * Events pushed to the registered script callback are kept as "event data" strings, and event()
 * returns the newest one with a given name. SDK callbacks add their outcome to results, and the
 * assertions read that list by position. await() turns the main looper until a condition holds.
 * The tests cover fetching the token at login, a refused token, a group with messages, recall and
 * a title change, and the errors for a bad count, an unknown id and an owner quitting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.ark.AIMGroupCreate;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** IM login with the app server's token; conversations, messages, groups and recall to a script page. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private LocalServer server;
    /** What the script page got: "event data". */
    private final List<String> page = Collections.synchronizedList(new ArrayList<>());
    /**
     * Joins the first two arguments with one space, which gives the "event data" shape that
     * event() splits apart again.
     */
    private final JsFunctionCallback pageCallback = args -> page.add(args[0] + " " + args[1]);
    /**
     * The list is read by index, so call order matters: in the group tests the created
     * conversation is always at index 0.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The port property is set before the server starts.
        System.setProperty("appserver.port", "18080");
        server = new LocalServer().start();
    }

    @After
    public void tearDown() {
        // ImModule is a singleton, so without this the callback from one test would stay
        // registered and keep recording events for later tests.
        ImModule.getInstance().unregister("chat", pageCallback);
        server.stop();
    }

    /**
     * Polls at most 1500 times with a 20 ms sleep, which is about 30 seconds, and idles the main
     * looper each round so that posted callbacks run. The final assertTrue fails the test if the
     * condition never became true.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * Scans from the end so that the newest event wins. The name plus a space prefix keeps one
     * name from matching a longer name that starts the same way. The lock is needed because
     * iterating a synchronizedList requires manual synchronization. Returns null if no event with
     * that name arrived.
     */
    private String event(String name) {
        synchronized (page) {
            for (int i = page.size() - 1; i >= 0; i--) {
                if (page.get(i).startsWith(name + " ")) {
                    return page.get(i).substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    /**
     * Records "ok" on success and "code message" on error, which is the format the error
     * assertions compare against.
     */
    private ConvCompleteCallback done() {
        return new ConvCompleteCallback() {
            public void onSuccess() { results.add("ok"); }
            public void onError(ConvServiceError error) { results.add(error.getCode() + " " + error.getMessage()); }
        };
    }

    /**
     * Stores the result object itself, such as the created ImConversation, or "ok" when the result
     * is null.
     */
    private ResultCallback result() {
        return new ResultCallback() {
            public void onSuccess(Object result) { results.add(result == null ? "ok" : result); }
            public void onError(ConvServiceError error) { results.add(error.getCode() + " " + error.getMessage()); }
        };
    }

    @Test
    public void loginTakesTheTokenFromTheAppServer() throws Exception {
        ImModule.getInstance().register("chat", pageCallback);
        ImCore.getInstance().login("driver-1", new ImLoginListener("device-1", "key-1"));
        await(() -> event("onLoginStatusChanged") != null);
        assertEquals("2", event("onConnectionStatusChanged"));
        // The login event carries a JSON array of a status followed by the current session id.
        assertEquals(new JSONArray().put(2).put(SdkSession.getSessionId()).toString(), event("onLoginStatusChanged"));
        // The most recent request the server received is the token fetch; its JSON body starts at
        // the first brace.
        String request = server.received.get(server.received.size() - 1);
        assertTrue(request, request.startsWith("POST /api/v1/driver/im/login/dingtalk "));
        assertEquals("driver-1", new JSONObject(request.substring(request.indexOf('{'))).getString("appUid"));
        // The token field's name must not appear anywhere in the action log.
        assertFalse(ActionLogger.entries.toString().contains("accessToken"));
    }

    @Test
    public void aRefusedTokenFailsTheLogin() throws Exception {
        ImModule.getInstance().register("chat", pageCallback);
        // The device id is empty, so the server refuses the token request.
        ImCore.getInstance().login("driver-2", new ImLoginListener("", "key-1"));
        await(() -> event("onError") != null);
        // The error text is the fixed "fetch token http error:" prefix followed by the server's
        // message.
        assertEquals("fetch token http error:appUid, appKey and deviceId are required", event("onError"));
        assertTrue(ActionLogger.entries.toString().contains("IMTokenCallback.failed"));
    }

    @Test
    public void groupMessagesAndRecallReachThePage() throws Exception {
        ImCore core = ImCore.getInstance();
        core.login("driver-3", new ImLoginListener("device-1", "key-1"));
        // The page registers only after login is done, so the events read later belong to the
        // group steps and not to login.
        await(() -> "driver-3".equals(core.uid));
        ImModule.getInstance().register("chat", pageCallback);
        // A second manager, for the passenger, plays the other party that sends the reply.
        AIMManager passenger = AIMManager.Create("passenger-3", null);

        ArrayList<AIMGroupMember> members = new ArrayList<>();
        members.add(new AIMGroupMember(new com.alibaba.android.ark.AIMUserId("passenger-3"), "P", 3));
        core.getServiceHolder().groupService.CreateGroupConversation(new AIMGroupCreate("order", "Trip 3", members),
                new GroupCreateListener(result()));
        // Read without await, so this relies on the create callback having run by the time
        // CreateGroupConversation returns.
        ImConversation group = (ImConversation) results.get(0);
        JSONObject added = new JSONArray(event("onConversationListAdded")).getJSONObject(0);
        assertEquals("Trip 3", added.getString("title"));
        // Two members, although the list passed in holds only the passenger.
        assertEquals(2, added.getInt("memberCount"));

        List<PointItem2> sent = new ArrayList<>();
        group.sendText(new TextItem("On my way"), null, new SendCallback() {
            public void onSuccess(PointItem2 message) { sent.add(message); }
            public void onError(ConvServiceError error) { }
        });
        // The driver's own sent text produces no new-message event for the page.
        assertEquals(null, event("onNewMessageListArrived"));
        AIMMsgSendMessage reply = new AIMMsgSendMessage();
        // Using the group's cid puts the reply into the same conversation.
        reply.cid = group.getConversationId();
        reply.content = new AIMMsgContent();
        reply.content.text = "Here";
        passenger.GetMsgService().SendMessage(reply, new com.alibaba.android.ark.AIMMsgSendMsgListener() {
            public void OnSuccess(com.alibaba.android.ark.AIMMessage message) { }
            public void OnFailure(com.alibaba.android.ark.AIMError error) { }
        }, null);
        JSONObject arrived = new JSONArray(event("onNewMessageListArrived")).getJSONObject(0);
        assertEquals("Here", arrived.getString("text"));
        // The bizType is the "order" value given when the group was created.
        assertEquals("order", arrived.getString("bizType"));
        // Only the passenger's reply counts as unread, so the count is 1.
        assertEquals(1, new JSONArray(event("onConversationListUnreadCountChanged")).getJSONObject(0).getInt("unreadCount"));

        // The recall uses the message id the send callback reported. Its "ok" lands at index 1,
        // after the group.
        group.recallMessage(sent.get(0).messageId, done());
        assertEquals("ok", results.get(1));
        JSONObject recalled = new JSONArray(event("onMessageListRecalled")).getJSONObject(0);
        assertEquals("On my way", recalled.getString("text"));
        assertEquals(1, recalled.getJSONObject("recallFeature").getInt("recallType"));
        // The new title reaches the page through the refreshed-conversation event.
        group.updateGroupTitle("D", group.getConversationId(), "Trip 3b", result());
        assertEquals("Trip 3b", new JSONArray(event("onConversationListRefreshed")).getJSONObject(0).getString("title"));
    }

    @Test
    public void operationsCheckCountsIdsAndOwnership() throws Exception {
        ImCore core = ImCore.getInstance();
        core.login("driver-4", new ImLoginListener("device-1", "key-1"));
        await(() -> "driver-4".equals(core.uid));
        // The group is created with no members, so the driver is its owner and only member.
        core.getServiceHolder().groupService.CreateGroupConversation(new AIMGroupCreate("order", "Trip 4", new ArrayList<>()),
                new GroupCreateListener(result()));
        ImConversation group = (ImConversation) results.get(0);
        // These arguments are refused with the count error read at index 1.
        group.loadMessages(-1, 100, new LoadMessagesCallback() {
            public void onMessages(ArrayList<PointItem2> messages, boolean isLocal) { results.add(messages); }
            public void onError(ConvServiceError error) { results.add(error.getCode() + " " + error.getMessage()); }
        });
        // A local-only id has no remote message id, so the recall fails.
        group.recallMessage("local-unknown", done());
        // The driver owns the group, so quitting is refused with 403 and the conversation stays,
        // as the last check confirms.
        group.quitGroup("D", group.getConversationId(), result());
        // The three errors land at indexes 1 to 3 in call order, each behind the group at index 0.
        assertEquals("-2 count must between 1 and 100.", results.get(1));
        assertEquals("-2 remote message id is null.", results.get(2));
        assertEquals("403 the owner dismisses the group", results.get(3));
        assertTrue(core.getConversation(group.getConversationId()) != null);
    }
}
