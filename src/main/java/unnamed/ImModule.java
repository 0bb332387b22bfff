/*
 * Process-wide bridge that forwards IM events to named JavaScript callbacks. Callbacks are kept by
 * name in a ConcurrentHashMap. The first register attaches four listeners to ImCore and
 * MsgEventDispatcher, and the unregister that empties the map detaches them again; the registered
 * flag guards both steps. Each listener copies the current callbacks; when there are any, it turns
 * the event payload into a string once and calls every callback with an event name and that
 * string. The singleton lives in the nested InstanceHolder and is created when that class is first
 * loaded.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class ImModule {

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when InstanceHolder is first
     * used.
     */
    public static class InstanceHolder {
        public static final ImModule INSTANCE = new ImModule();
        public static ImModule getInstance() {
            return INSTANCE;
        }
    }
    public static ImModule getInstance(){
        return InstanceHolder.getInstance();
    }
    /**
     * Maps name to callback; registering an existing name replaces the earlier callback.
     */
    public final ConcurrentHashMap<String, JsFunctionCallback> callbacksByName;
    /**
     * True while the listeners are attached. It is read and written only inside the synchronized
     * register and unregister.
     */
    public boolean registered;
    public ConversationListener conversationListener;
    public ImCore.ConnectionListener connectionListener;
    public ImCore.LoginListener loginListener;
    public PointListListener messageListener;

    public ImModule(){
        this.callbacksByName = new ConcurrentHashMap<>();
        this.registered = false;
        // The mute-change and added-or-removed events forward nothing; every other conversation
        // event goes through dispatchConversationList with its own event name.
        this.conversationListener = new ConversationListener() {
            @Override
            public void onAdded(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListAdded");
            }

            @Override
            public void onRemoved(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListRemoved");
            }

            @Override
            public void onConversationListMuteChanged(java.util.List<ImConversation> list) {
            }

            @Override
            public void onConversationListAddedOrRemoved(java.util.List<ImConversation> list) {
            }

            @Override
            public void onConversationListExtensionChanged(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListExtensionChanged");
            }

            @Override
            public void onConversationListDraftChanged(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListDraftChanged");
            }

            // Copies the callbacks into a list first, so callbacks added or removed during
            // dispatch do not change the current loop. ConversationMapper runs only when at least
            // one callback exists, and the same JSON string goes to every callback and then to the
            // debug log.
            public final void dispatchConversationList(List<ImConversation> list, String event) {
                List<JsFunctionCallback> callbacks;
                synchronized (this) {
                    callbacks = new ArrayList<>(callbacksByName.values());
                }
                if (!callbacks.isEmpty()) {
                    String json = ConversationMapper.toJsonArray(list).toString();
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(event, json);
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug("AjxModuleIm", event + ": " + json);
                    }
                }
            }
            @Override
            public void onConversationListLastMessageChanged(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListLastMessageChanged");
            }

            @Override
            public void onConversationListRefreshed(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListRefreshed");
            }

            @Override
            public void onBizTypeChanged(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onBizTypeChanged");
            }

            @Override
            public void onConversationListUnreadCountChanged(java.util.List<ImConversation> list) {
                dispatchConversationList(list, "onConversationListUnreadCountChanged");
            }
        };
        this.connectionListener = new ImCore.ConnectionListener() {
            @Override
            public void onConnectionStatusChanged(ConnectionStatus connectionStatus) {
                List<JsFunctionCallback> callbacks;
                synchronized (this) {
                    callbacks = new ArrayList<>(callbacksByName.values());
                }
                if (!callbacks.isEmpty()) {
                    for (JsFunctionCallback callFunction : callbacks) {
                        callFunction.callback("onConnectionStatusChanged", connectionStatus.getStatus());
                    }
                }
            }
        };
        this.loginListener = new ImCore.LoginListener() {
            @Override
            public void onLoginStatusChanged(LoginStatus loginStatus) {
                JSONArray json = new JSONArray();
                json.put(loginStatus.getStatus());
                String sessionId = SdkSession.getSessionId();
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "";
                }
                json.put(sessionId);
                dispatchAuthStatus("onLoginStatusChanged", json.toString());
            }

            // Kick-out and error events pass the message text as it is, not wrapped in JSON.
            @Override
            public void onUserKickOut(String message) {
                dispatchAuthStatus("onUserKickOut", message);
            }

            @Override
            public void onError(ConvServiceError convServiceError) {
                dispatchAuthStatus("onError", convServiceError.getMessage());
            }

            @Override
            public void onSessionCleared() {
            }

            // Uses the same copy-then-call pattern as the other listeners, but logs at info level
            // after each callback whatever the debug flag says, and the log includes the callback
            // object.
            public final void dispatchAuthStatus(String event, String data) {
                List<JsFunctionCallback> callbacks;
                synchronized (this) {
                    callbacks = new ArrayList<>(callbacksByName.values());
                }
                if (!callbacks.isEmpty()) {
                    for (JsFunctionCallback callFunction : callbacks) {
                        callFunction.callback(event, data);
                        Logger.info("AjxModuleIm", "disp a t c hAuthStatus: " + event + "/" + data + "/ callback: " + callFunction);
                    }
                }
            }
        };
        // Added points are reported as newly arrived messages and removed points as recalled
        // messages; MessageMapper serialises the list once per dispatch.
        this.messageListener = new PointListListener() {
            @Override
            public void onPointsAdded(java.util.List<PointItem2> list) {
                dispatchMessages("onNewMessageListArrived", list);
            }

            @Override
            public void onPointsRemoved(java.util.List<PointItem2> list) {
                dispatchMessages("onMessageListRecalled", list);
            }

            public void dispatchMessages(String event, java.util.List<PointItem2> list) {
                List<JsFunctionCallback> callbacks;
                synchronized (this) {
                    callbacks = new ArrayList<>(callbacksByName.values());
                }
                if (!callbacks.isEmpty()) {
                    String json = MessageMapper.toJsonArray(list).toString();
                    for (JsFunctionCallback jsFunctionCallback : callbacks) {
                        jsFunctionCallback.callback(event, json);
                    }
                    if (Logger.debugEnabled) {
                        Logger.debug("AjxModuleIm", event + ":" + json);
                    }
                }
            }
        };
    }
    /**
     * Synchronized with unregister, so checking and setting registered happens together with
     * attaching the listeners. The listeners are added only on the first registration, not once
     * per callback.
     */
    public synchronized void register(@NonNull String name, @NonNull JsFunctionCallback jsFunctionCallback) {
        this.callbacksByName.put(name, jsFunctionCallback);
        if (!this.registered) {
            this.registered = true;

            ImCore.getInstance().addConversationListener(this.conversationListener);
            ImCore.getInstance().addConnectionListener(this.connectionListener);
            ImCore.getInstance().addLoginListener(this.loginListener);
            MsgEventDispatcher.getInstance().addListener(this.messageListener);
        }
    }

    /**
     * Removes the entry only when the stored callback is this same instance. For example, after
     * register("a", cb1), register("a", cb2), a call to unregister("a", cb1) does nothing.
     * Listeners are detached only when the map becomes empty.
     */
    public synchronized void unregister(@NonNull String name, @NonNull JsFunctionCallback jsFunctionCallback) {
        if (this.callbacksByName.get(name) == jsFunctionCallback) {
            this.callbacksByName.remove(name);
            if (this.callbacksByName.isEmpty() && this.registered) {
                this.registered = false;
                ImCore.getInstance().removeConversationListener(this.conversationListener);
                ImCore.getInstance().removeConnectionListener(this.connectionListener);
                ImCore.getInstance().removeLoginListener(this.loginListener);
                MsgEventDispatcher.getInstance().removeListener(this.messageListener);
            }
        }
    }
}
