/*
 * Singleton that relays message events from the IM SDK's message service to two kinds of app
 * listeners. One kind is a per-conversation MessageListener held weakly by conversation id; the
 * other is any number of global PointListListeners. The SDK listeners stay attached only while at
 * least one app listener exists: adding a listener calls registerAimListeners, removing one calls
 * unregisterAimListenersIfIdle, and the registered flag prevents a double attach or detach. Each
 * batch goes through dispatchMessages, which groups messages by conversation. Added and recalled
 * messages also go through dispatchGlobal, which tags them with their conversation's biz type.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMConvGetConvListener;
import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgChangeListener;
import com.alibaba.android.ark.AIMMsgListener;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;
import com.alibaba.android.ark.AIMMsgService;
import com.alibaba.android.ark.AIMNewMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MsgEventDispatcher {

    private static final String TAG = "AIMMsgEventDispatcher";

    /**
     * ADDED, REMOVED and CHANGED choose the per-conversation callback in dispatchMessages; ADDED
     * and RECALLED choose the global callback in notifyPointListeners.
     */
    private static final int ADDED = 1;

    private static final int REMOVED = 2;

    private static final int CHANGED = 3;

    private static final int RECALLED = 11;

    /**
     * Holds one listener per conversation id, and adding another for the same id replaces it.
     * Values are weak, so a collected listener is pruned lazily the next time an event for that id
     * arrives. Because it is a plain HashMap, it is read and written under the instance lock.
     */
    public HashMap<String, WeakReference<MessageListener>> conversationListeners = new HashMap<>();

    /**
     * Copy-on-write, so notifyPointListeners can iterate while listeners are added or removed on
     * other threads.
     */
    public CopyOnWriteArraySet<PointListListener> pointListeners = new CopyOnWriteArraySet<>();

    /**
     * Tells whether msgListener and msgChangeListener are currently attached to the SDK; it
     * changes only inside synchronized methods.
     */
    public boolean registered = false;

    /**
     * Maps a message's local id to its mid. It is filled from every dispatched batch, even with no
     * listeners attached, and is emptied only by clearAll.
     */
    public ConcurrentHashMap<String, String> localToMid = new ConcurrentHashMap<>();

    public AIMMsgListener msgListener = new AIMMsgListener() {
        @Override
        public void OnStoredMessages(ArrayList<AIMMessage> messages) {

        }

        @Override
        public void OnAddedMessages(ArrayList<AIMNewMessage> newMessages) {
            // Unwraps each new message. An empty batch still goes to dispatchMessages, which then
            // delivers and logs nothing.
            ArrayList<AIMMessage> messages = new ArrayList<>();
            if (newMessages != null && !newMessages.isEmpty()) {
                for (AIMNewMessage newMessage : newMessages) {
                    messages.add(newMessage.msg);
                }
            }
            dispatchMessages(messages, ADDED);
            // Global listeners get added messages after the per-conversation listener, minus those
            // MessageUtils marks as ignored.
            handleAddedMessages(messages);
        }

        @Override
        public void OnRemovedMessages(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, REMOVED);
        }
    };

    public AIMMsgChangeListener msgChangeListener = new AIMMsgChangeListener() {
        @Override
        public void OnMsgExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgStatusChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgRecalled(ArrayList<AIMMessage> messages) {
            // A recall reaches the conversation listener as a change and the global listeners as
            // RECALLED, which notifyPointListeners turns into onPointsRemoved.
            dispatchMessages(messages, CHANGED);
            dispatchGlobal(RECALLED, messages);
        }

        @Override
        public void OnMsgUnreadCountChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgUserExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgReadStatusChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgLocalExtensionChanged(ArrayList<AIMMessage> messages) {
            dispatchMessages(messages, CHANGED);
        }

        @Override
        public void OnMsgSendMediaProgressChanged(AIMMsgSendMediaProgress aimMsgSendMediaProgress) {
            // Progress events without a conversation id are dropped.
            if (aimMsgSendMediaProgress == null || TextUtils.isEmpty(aimMsgSendMediaProgress.cid)) {
                return;
            }
            String cid = aimMsgSendMediaProgress.cid;
            WeakReference<MessageListener> listenerRef;
            // Only the lookup runs under the lock; the callback below runs outside it, so listener
            // code never holds the dispatcher lock.
            synchronized (MsgEventDispatcher.this) {
                listenerRef = conversationListeners.get(cid);
            }
            if (listenerRef != null) {
                MessageListener listener = listenerRef.get();
                if (listener == null) {
                    synchronized (MsgEventDispatcher.this) {
                        // Removes the entry only if it is still the same cleared reference, so a
                        // listener registered for this id in the meantime survives.
                        if (conversationListeners.get(cid) == listenerRef) {
                            conversationListeners.remove(cid);
                        }
                    }
                } else {
                    listener.onSendProgress(new MediaProgressEvent(aimMsgSendMediaProgress));
                }
            }
        }
    };

    public MsgEventDispatcher() {

    }

    /**
     * The holder class is initialized on the first call, which creates the single instance lazily.
     */
    public static MsgEventDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    // 将事件处理器注册到IM SDK
    public final synchronized void registerAimListeners() {
        // 为空直接退出
        if (conversationListeners.isEmpty() && pointListeners.isEmpty()) {
            return;
        }
        if (registered) {
            return;
        }

        AIMMsgService aimMsgService = ImCore.getInstance().getServiceHolder().msgService;
        // The flag is still false here, so a later add or register call tries again.
        if (aimMsgService == null) {
            Logger.warn(TAG, "registerAIMListener error: aimMsgService is null.");
            return;
        }
        Logger.info(TAG, "registerAIMListener");
        registered = true;
        aimMsgService.AddMsgListener(msgListener);
        aimMsgService.AddMsgChangeListener(msgChangeListener);
    }

    /**
     * Ignores a null listener and otherwise replaces any listener for that id. The first listener
     * of either kind attaches the SDK hooks.
     */
    public synchronized void addConversationListener(String conversationId, MessageListener listener) {
        if (listener != null) {
            conversationListeners.put(conversationId, new WeakReference<>(listener));
            registerAimListeners();
        }
    }

    /**
     * Removes the entry only when the current listener for the id is this same object, so an old
     * screen cannot remove its replacement. If the reference has already been cleared,
     * currentListener is null and nothing is removed.
     */
    public synchronized void removeConversationListener(String conversationId, MessageListener listener) {
        if (listener != null) {
            WeakReference<MessageListener> listenerWeakReference = conversationListeners.get(conversationId);
            MessageListener currentListener = listenerWeakReference == null ? null : listenerWeakReference.get();
            if (currentListener == listener) {
                conversationListeners.remove(conversationId);
                unregisterAimListenersIfIdle();
            }
        }
    }

    /**
     * Removes whatever listener is held for the id, without checking which one it is.
     */
    public synchronized void removeConversationListener(String conversationId) {
        conversationListeners.remove(conversationId);
        unregisterAimListenersIfIdle();
    }

    public synchronized void addListener(PointListListener listener) {
        if (listener != null) {
            pointListeners.add(listener);
            registerAimListeners();
        }
    }

    public synchronized void removeListener(PointListListener listener) {
        if (listener != null) {
            pointListeners.remove(listener);
            unregisterAimListenersIfIdle();
        }
    }

    /**
     * Attaches the SDK hooks only if some app listener already exists; otherwise it does nothing.
     */
    public synchronized void register() {
        registerAimListeners();
    }

    public final synchronized void unregisterAimListenersIfIdle() {
        // Detaches only when both listener collections are empty.
        if (!conversationListeners.isEmpty() || !pointListeners.isEmpty()) {
            return;
        }
        if (!registered) {
            return;
        }
        // The flag is cleared before the service lookup, so a missing service still leaves the
        // dispatcher marked as detached.
        registered = false;
        AIMMsgService aimMsgService = ImCore.getInstance().getServiceHolder().msgService;
        if (aimMsgService == null) {
            Logger.error(TAG, "unregisterAIMListener error: aimMsgService is null.");
            return;
        }
        Logger.info(TAG, "unregisterAIMListener");
        aimMsgService.RemoveMsgListener(msgListener);
        aimMsgService.RemoveMsgChangeListener(msgChangeListener);
    }

    /**
     * Empties both listener collections and the id map first, so the detach below runs whenever
     * the hooks are attached.
     */
    public synchronized void clearAll() {
        localToMid.clear();
        conversationListeners.clear();
        pointListeners.clear();
        unregisterAimListenersIfIdle();
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getMidMap() {
        return localToMid;
    }

    public final void handleAddedMessages(ArrayList<AIMMessage> newMessages) {
        if (newMessages == null || newMessages.isEmpty()) {
            return;
        }
        ArrayList<AIMMessage> allMessages = new ArrayList<>();
        for (AIMMessage message : newMessages) {
            if (!MessageUtils.isIgnoredMessage(message)) {
                allMessages.add(message);
            }
        }
        dispatchGlobal(ADDED, allMessages);
    }

    /**
     * Groups the batch by conversation id, records each local id to mid pair, then passes each
     * group, converted to PointItem2, to that conversation's listener. Example: m1 and m2 in c1
     * with m3 in c2, type ADDED, give c1's listener one onAdded call with two items and c2's
     * listener one call with one item. Groups without a live listener are skipped. A null batch
     * returns at once.
     */
    public final void dispatchMessages(ArrayList<AIMMessage> messages, int type) {
        if (messages == null) {
            return;
        }

        IdCollector idCollector = new IdCollector();
        Map<String, List<AIMMessage>> messagesByCid = new HashMap<>(1);
        for (AIMMessage message : messages) {
            String cid = message.getCid();
            List<AIMMessage> typedMessages = messagesByCid.get(cid);
            if (typedMessages == null) {
                typedMessages = new ArrayList<>();
                messagesByCid.put(cid, typedMessages);
            }
            typedMessages.add(message);
            localToMid.put(message.localid, message.mid);
            idCollector.add(message.localid);
        }
        // The unlocked emptiness test is only a shortcut; each lookup below is done under the
        // lock.
        if (!conversationListeners.isEmpty()) {
            for (Map.Entry<String, List<AIMMessage>> entry : messagesByCid.entrySet()) {
                String cid = entry.getKey();
                WeakReference<MessageListener> listenerRef;
                synchronized (this) {
                    listenerRef = conversationListeners.get(cid);
                }
                if (listenerRef != null) {
                    MessageListener listener = listenerRef.get();
                    if (listener == null) {
                        synchronized (this) {
                            if (conversationListeners.get(cid) == listenerRef) {
                                conversationListeners.remove(cid);
                            }
                        }
                    } else {
                        List<AIMMessage> chatMessages = entry.getValue();
                        if (chatMessages != null && !chatMessages.isEmpty()) {
                            List<PointItem2> pointItems = MessageUtils.toPointItems(chatMessages);
                            switch (type) {
                                case ADDED:
                                    listener.onAdded(pointItems);
                                    break;
                                case REMOVED:
                                    listener.onRemoved(pointItems);
                                    break;
                                case CHANGED:
                                    listener.onChanged(pointItems);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Local ids are logged only when debug logging is on.
        if (Logger.debugEnabled && !idCollector.isEmpty()) {
            Logger.debug(TAG, String.format("dispatch %s, msg ids: %s", typeName(type), idCollector.toString()));
        }
    }

    /**
     * Maps ADDED to onPointsAdded and RECALLED to onPointsRemoved and ignores other types. A null
     * or empty item list does nothing.
     */
    public final void notifyPointListeners(int type, List<PointItem2> pointItems) {
        if (pointListeners == null || pointItems == null || pointItems.isEmpty()) {
            return;
        }
        for (PointListListener pointListener : pointListeners) {
            if (pointListener == null) {
                continue;
            }
            switch (type) {
                case ADDED:
                    pointListener.onPointsAdded(pointItems);
                    break;
                case RECALLED:
                    pointListener.onPointsRemoved(pointItems);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Splits the batch in two. Messages whose conversation is cached in ImCore get its biz type
     * and reach global listeners synchronously. The rest, with their distinct conversation ids,
     * are resolved through the conversation service. So one batch can reach global listeners in
     * two calls, the second one later.
     */
    public final void dispatchGlobal(int type, ArrayList<AIMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<PointItem2> withBizTypePointItems = null;
        IdCollector idCollector = new IdCollector();
        List<AIMMessage> withoutBizTypeMessages = null;
        Set<String> withoutBizTypeCids = null;
        for (AIMMessage message : messages) {
            ImConversation conversation = ImCore.getInstance().getConversation(message.cid);
            if (conversation != null) {
                if (withBizTypePointItems == null) {
                    withBizTypePointItems = new ArrayList<>();
                }
                PointItem2 pointItem = new PointItem2(message);
                pointItem.setBizType(conversation.getBizType());
                withBizTypePointItems.add(pointItem);
                // This path logs mids, whereas dispatchMessages logs local ids.
                idCollector.add(pointItem.getMid());
            } else {
                if (withoutBizTypeMessages == null) {
                    withoutBizTypeMessages = new ArrayList<>();
                }
                withoutBizTypeMessages.add(message);
                if (withoutBizTypeCids == null) {
                    withoutBizTypeCids = new HashSet<>();
                }
                withoutBizTypeCids.add(message.cid);
            }
        }
        notifyPointListeners(type, withBizTypePointItems);
        if (Logger.debugEnabled && !idCollector.isEmpty()) {
            Logger.debug(TAG, "dispatch global " + typeName(type) + ":" + idCollector);
        }
        dispatchMessagesWithoutBizType(type, withoutBizTypeMessages, withoutBizTypeCids);
    }

    /**
     * Asks the conversation service for the missing conversations. On success each message takes
     * the biz type of the returned conversation with the same id. A message whose conversation is
     * not returned is dropped. On failure the result is only logged. A missing service or empty
     * input returns without a call.
     */
    public final void dispatchMessagesWithoutBizType(final int type, final List<AIMMessage> messages, Set<String> cids) {
        if (messages == null || messages.isEmpty() || cids == null || cids.isEmpty()) {
            return;
        }
        AIMConvService convService = ImCore.getInstance().getServiceHolder().convService;
        if (convService == null) {
            return;
        }
        ArrayList<String> cidList = new ArrayList<>(cids);
        convService.GetConversations(cidList, new AIMConvGetConvListener() {
            @Override
            public void OnFailure(AIMError aimError) {
                Logger.warn(TAG, "handleWithoutBizTypeMessageList fail: " + aimError.toString());
            }

            @Override
            public void OnSuccess(ArrayList<AIMConversation> aimConversations) {
                List<PointItem2> pointItems = new ArrayList<>();
                IdCollector idCollector = new IdCollector();
                // Matches each message against every returned conversation, so the cost is
                // messages times conversations.
                for (AIMMessage aimMessage : messages) {
                    for (AIMConversation aimConversation : aimConversations) {
                        if (aimMessage.cid.equals(aimConversation.cid)) {
                            PointItem2 pointItem = new PointItem2(aimMessage);
                            pointItem.setBizType(aimConversation.getBizType());
                            pointItems.add(pointItem);
                            idCollector.add(pointItem.getMid());
                        }
                    }
                }
                notifyPointListeners(type, pointItems);
                if (Logger.debugEnabled && !idCollector.isEmpty()) {
                    Logger.debug(TAG, "dispatch global " + typeName(type) + ":" + idCollector);
                }
            }
        });
    }

    /**
     * Gives readable names for debug logs only.
     */
    public final String typeName(int type) {
        switch (type) {
            case ADDED:
                return "onAdded";
            case CHANGED:
                return "onChanged";
            case REMOVED:
                return "onRemoved";
            case RECALLED:
                return "onRecalled";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Holds the singleton; the JVM creates INSTANCE once, when this class is first used.
     */
    public static class InstanceHolder {

        public static final MsgEventDispatcher INSTANCE = new MsgEventDispatcher();

        public static MsgEventDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
