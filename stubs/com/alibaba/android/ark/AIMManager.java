// Stand-in for the IM SDK (Ark/AIM): an in-memory IM server and its clients in one process. A manager is
// made per user id with the app's token provider; Login asks it for a token and succeeds when a non-empty
// access token comes back, failing with the provider's code otherwise. The services of the users made here
// share conversations, messages and groups, and tell each user's listeners what changed, on the caller's
// thread.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AIMManager {
    static final Map<String, AIMManager> USERS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();
    private static long lastTime;

    final AIMUserId uid;
    private final AIMAuthTokenCallback tokenCallback;
    private String sessionId;
    final AIMConvService convService = new AIMConvService(this);
    final AIMMsgService msgService = new AIMMsgService(this);
    final AIMGroupService groupService = new AIMGroupService(this);

    private AIMManager(String uid, AIMAuthTokenCallback tokenCallback) {
        this.uid = new AIMUserId(uid);
        this.tokenCallback = tokenCallback;
    }

    public static AIMManager Create(String uid, AIMAuthTokenCallback tokenCallback) {
        AIMManager manager = new AIMManager(uid, tokenCallback);
        USERS.put(uid, manager);
        return manager;
    }

    public void Login(AIMLoginListener listener) {
        tokenCallback.OnCallback(uid, new AIMAuthTokenGotCallback() {
            @Override
            public void OnSuccess(AIMAuthToken token) {
                if (token == null || token.accessToken == null || token.accessToken.isEmpty()) {
                    listener.OnFailure(new AIMError(-1, "empty access token"));
                    return;
                }
                sessionId = NextId("session-");
                listener.OnSuccess();
            }

            @Override
            public void OnFailure(int code, String reason) {
                listener.OnFailure(new AIMError(code, reason));
            }
        });
    }

    public String GetSessionId() {
        return sessionId;
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    static String NextId(String prefix) {
        return prefix + IDS.incrementAndGet();
    }

    /** Milliseconds, strictly increasing, so messages keep their order. */
    static synchronized long Now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static <T> ArrayList<T> list(T item) {
        ArrayList<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    boolean is(AIMUserId other) {
        return other != null && uid.uid.equals(other.uid);
    }
}
