/*
 * Keeps one shared IM instance. Login creates the manager, and on success it stores the user,
 * session and services and attaches convListener, which routes SDK conversation events through
 * ConversationCache to the conversation listeners. Login must succeed before convListener receives
 * anything, because it is attached to the conversation service only then. The listener sets are
 * copy-on-write, so callbacks may add or remove listeners while being notified, and adding the
 * same listener twice has no effect.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMLoginListener;
import com.alibaba.android.ark.AIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The driver's IM: logs in with a token from the app server (ImTokenCallback), holds the services
 * of the logged-in user and their conversations (ConversationCache), and tells listeners of
 * connection, login and conversation-list changes.
 */
public class ImCore {
    public interface ConnectionListener {
        void onConnectionStatusChanged(ConnectionStatus connectionStatus);
    }

    public interface LoginListener {
        void onLoginStatusChanged(LoginStatus loginStatus);

        void onUserKickOut(String message);

        void onError(ConvServiceError convServiceError);

        void onSessionCleared();
    }

    /**
     * Created eagerly with the class; getInstance returns this one object.
     */
    private static final ImCore INSTANCE = new ImCore();

    public final ServiceHolder services = new ServiceHolder();
    public final ConversationCache cache = new ConversationCache();
    public final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    public final Set<LoginListener> loginListeners = new CopyOnWriteArraySet<>();
    public final Set<ConversationListener> conversationListeners = new CopyOnWriteArraySet<>();
    /**
     * Set only on a successful login; null until then.
     */
    public String uid;

    public final AIMConvListener convListener = new AIMConvListener() {
        @Override
        public void OnAddedConversations(ArrayList<AIMConversation> conversations) {
            added(conversations);
        }

        @Override
        public void OnRemovedConversations(ArrayList<String> cids) {
            // Listeners hear of removals only when the cache dropped at least one of the given
            // ids; the IdCollector is created fresh and is not read here.
            List<ImConversation> removed = cache.removeConversations(cids, new IdCollector());
            if (removed.isEmpty()) {
                return;
            }
            for (ConversationListener listener : conversationListeners) {
                listener.onRemoved(removed);
            }
        }

        @Override
        public void OnConvDraftChanged(ArrayList<AIMConversation> conversations) {
            changed(conversations, ConvChangeType.TYPE_DRAFT_CHANGED);
        }

        @Override
        public void OnConvLastMessageChanged(ArrayList<AIMConversation> conversations) {
            changed(conversations, ConvChangeType.TYPE_LAST_MESSAGE_CHANGED);
        }

        @Override
        public void OnConvUnreadCountChanged(ArrayList<AIMConversation> conversations) {
            changed(conversations, ConvChangeType.TYPE_UNREAD_COUNT_CHANGED);
        }

        @Override
        public void OnConvRefreshed(ArrayList<AIMConversation> conversations) {
            // A refresh stores the whole wrapped list and passes all of it to the listeners, even
            // when it is empty, unlike adds and removals.
            List<ImConversation> refreshed = wrap(conversations);
            cache.updateConversations(refreshed);
            for (ConversationListener listener : conversationListeners) {
                listener.onConversationListRefreshed(refreshed);
            }
        }
    };

    public static ImCore getInstance() {
        return INSTANCE;
    }

    public ServiceHolder getServiceHolder() {
        return services;
    }

    public ImConversation getConversation(String conversationId) {
        return cache.getConversation(conversationId);
    }

    /**
     * The app server gives the token for this device and app key; a failure reaches login
     * listeners as onError.
     */
    public void login(String uid, ImLoginListener loginListener) {
        AIMManager manager = AIMManager.Create(uid, new ImTokenCallback(loginListener));
        manager.Login(new AIMLoginListener() {
            @Override
            public void OnSuccess() {
                // State is set in this order so that uid, the session id and all three services
                // are in place before any listener is told of the login.
                ImCore.this.uid = uid;
                SdkSession.sessionId = manager.GetSessionId();
                services.convService = manager.GetConvService();
                services.msgService = manager.GetMsgService();
                services.groupService = manager.GetGroupService();
                // Conversation events reach convListener only from this point on.
                services.convService.AddConvListener(convListener);
                MsgEventDispatcher.getInstance().register();
                // Connection listeners hear CS_CONNECTED before login listeners hear
                // LOGIN_STATUS_LOGINED.
                for (ConnectionListener listener : connectionListeners) {
                    listener.onConnectionStatusChanged(ConnectionStatus.CS_CONNECTED);
                }
                for (LoginListener listener : loginListeners) {
                    listener.onLoginStatusChanged(LoginStatus.LOGIN_STATUS_LOGINED);
                }
            }

            @Override
            public void OnFailure(AIMError error) {
                for (LoginListener listener : loginListeners) {
                    listener.onError(new ConvServiceError(error));
                }
            }
        });
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addLoginListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public void removeLoginListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public void addConversationListener(ConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        conversationListeners.remove(listener);
    }

    /**
     * Wraps each SDK conversation in an ImConversation and keeps the order; an empty input gives
     * an empty list.
     */
    public final List<ImConversation> wrap(List<AIMConversation> conversations) {
        List<ImConversation> list = new ArrayList<>();
        for (AIMConversation conversation : conversations) {
            list.add(new ImConversation(conversation));
        }
        return list;
    }

    /**
     * Listeners get the list that updateConversations returns, not the input, and get nothing at
     * all when that list is empty.
     */
    public final void added(List<AIMConversation> conversations) {
        List<ImConversation> added = cache.updateConversations(wrap(conversations));
        if (added.isEmpty()) {
            return;
        }
        for (ConversationListener listener : conversationListeners) {
            listener.onAdded(added);
        }
    }

    /**
     * Conversations the cache does not hold yet are added instead.
     */
    public final void changed(List<AIMConversation> conversations, ConvChangeType type) {
        // updateFromAim fills unknown with the conversations it could not update; these go through
        // added before the change callbacks, so listeners see onAdded first.
        List<AIMConversation> unknown = new ArrayList<>();
        List<ImConversation> updated = cache.updateFromAim(conversations, unknown, type, new IdCollector());
        added(unknown);
        if (updated == null || updated.isEmpty()) {
            return;
        }
        // Any type other than a draft or last-message change is reported as an unread-count
        // change.
        for (ConversationListener listener : conversationListeners) {
            if (type == ConvChangeType.TYPE_DRAFT_CHANGED) {
                listener.onConversationListDraftChanged(updated);
            } else if (type == ConvChangeType.TYPE_LAST_MESSAGE_CHANGED) {
                listener.onConversationListLastMessageChanged(updated);
            } else {
                listener.onConversationListUnreadCountChanged(updated);
            }
        }
    }
}
