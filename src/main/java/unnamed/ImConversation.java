/*
 * Wraps one chat conversation: it copies the state of an SDK conversation object into plain
 * fields, turns that state into JSON, and sends conversation, message and group operations to SDK
 * services taken from the shared service holder. Each operation checks its arguments first and
 * reports code -2 on bad input. When the needed service is absent it reports a not-login error,
 * which is -4 in most methods and -3 in updateDraft and deleteMessage. Otherwise it passes the
 * request to the service, wrapped in a proxy that adapts the SDK listener to the caller's
 * callback. midMap is handed to every load and holds local message ids paired with remote mids.
 * Recall, read and delete look ids up in midMap first and then in the event dispatcher's map.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupLeave;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMGroupUpdateIcon;
import com.alibaba.android.ark.AIMGroupUpdateTitle;
import com.alibaba.android.ark.AIMMsgDeleteLocalMsgListener;
import com.alibaba.android.ark.AIMMsgLocalExtensionUpdateInfo;
import com.alibaba.android.ark.AIMMsgReSendMessage;
import com.alibaba.android.ark.AIMMsgSendMessage;
import com.alibaba.android.ark.AIMMsgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain fields are public and mutable. The setters and the SDK callbacks below write to them
 * directly, and no lock guards them.
 */
public class ImConversation {

    public String conversationId;
    public String peerUid;
    /**
     * Both enum fields start at their unknown values, so toJsonObject can call getValue on status
     * even after the no-argument constructor.
     */
    public ConvType convType = ConvType.CONV_TYPE_UNKNOW;
    public String bizType;
    public String draft;
    public int unreadCount;
    public long createTs;
    public long modifyTs;
    public long topRank;
    public boolean mute;
    public ConvStatus status = ConvStatus.CONV_STATUS_UNKNOWN;
    public PointItem2 lastMessage;
    public Map<String, String> extension;

    /**
     * Service bundle from the ImCore singleton. Each operation reads a service from it when it
     * runs, so a service that is missing at that moment yields the not-login error path.
     */
    public ServiceHolder services;

    public long joinTime = 0;
    public String ownerUid;
    public String title;
    public String icon;
    public int memberCount = 0;
    public int memberLimit = 0;
    public boolean silenceAll = false;
    public GroupSilenceStatus silencedStatus = GroupSilenceStatus.GROUP_SILENCE_STATUS_NORMAL;
    public long silencedEndTime = 0;
    public List<String> admins;

    /**
     * Keyed by local message id, with the remote mid as value. It is shared with each
     * LoadMessagesListenerProxy made in loadMessages and read by recallMessage and convertToMids.
     * A concurrent map is used because those proxies are invoked from SDK callbacks.
     */
    public ConcurrentHashMap<String,String> midMap = new ConcurrentHashMap<>();

    /**
     * Leaves every conversation field at its default and binds only the service holder, so the
     * caller must fill conversationId before calling any operation.
     */
    public ImConversation() {
        this.services = ImCore.getInstance().getServiceHolder();
    }

    /**
     * Copies every field from the SDK object and converts types, group silence state and admins
     * through AimConverter.
     */
    public ImConversation(AIMConversation conversation) {
        this.conversationId = conversation.cid;
        this.convType = AimConverter.toConvType(conversation.type);
        this.bizType = conversation.bizType;

        // peerUid is derived only when at least two user ids are present, and only from the first
        // two. With one id or none it stays null.
        if (conversation.userids != null && conversation.userids.size() >= 2) {
            this.peerUid = UserIdHelper.toPeerUid(conversation.userids.get(0),conversation.userids.get(1));
        }

        this.draft = conversation.draft;
        this.unreadCount = conversation.redPoint;
        this.createTs = conversation.createdAt;
        this.modifyTs = conversation.modifyTime;
        this.topRank = conversation.topRank;
        this.mute = conversation.muteNotification;
        // The SDK status is mapped by its numeric value. Unlike ownerUid and lastMsg,
        // conversation.status is not null-checked here.
        this.status = ConvStatus.fromValue(conversation.status.getValue());
        // A last message without a local id is dropped, so clearUnreadMessageCount treats such a
        // conversation as having nothing to clear.
        if(conversation.lastMsg != null && !TextUtils.isEmpty(conversation.lastMsg.localid)) {
            this.lastMessage = new PointItem2(conversation.lastMsg);
        }

        this.joinTime = conversation.joinTime;
        // An absent owner becomes an empty string rather than null, which keeps the JSON key
        // present for group conversations.
        this.ownerUid = conversation.ownerUid == null ? "" : conversation.ownerUid.uid;
        this.title = conversation.title;
        this.icon = conversation.icon;
        this.memberCount = conversation.memberCount;
        this.memberLimit = conversation.memberLimit;
        this.silenceAll = conversation.silenceAll;
        this.silencedStatus = AimConverter.toSilenceStatus(conversation.silencedStatus);
        this.silencedEndTime = conversation.silencedEndtime;
        this.admins = AimConverter.toAdminList(conversation.admins);
        this.extension = conversation.extension;
        this.services = ImCore.getInstance().getServiceHolder();
    }

    /**
     * Builds a JSON view with common fields for every type plus type-specific ones. Single chats
     * add only peerUid; group chats add the group and silence fields. Other types are just logged.
     * A JSONException is logged and whatever was added before it is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("conversationId", conversationId);
            obj.put("bizType",bizType);
            if (ConvType.CONV_TYPE_SINGLE == convType) {
                obj.put("peerUid",peerUid);
            } else if (ConvType.CONV_TYPE_GROUP == convType) {
                obj.put("joinTime",joinTime);
                obj.put("ownerUid",ownerUid);
                obj.put("title",title);
                obj.put("icon",icon);
                obj.put("memberCount",memberCount);
                obj.put("memberLimit",memberLimit);
                obj.put("silenceAll",silenceAll);
                obj.put("silencedStatus",silencedStatus.getValue());
                obj.put("silencedEndTime",silencedEndTime);
                // The admins key is omitted when the list is null or empty, rather than written as
                // an empty array.
                if (admins != null && !admins.isEmpty()) {
                    JSONArray arr = new JSONArray();
                    for (String admin : admins) {
                        arr.put(admin);
                    }
                    obj.put("admins",arr);
                }
            }else {
                Logger.i("IMConversation","toJSONObject() convType:" + this.convType);
            }
            obj.put("createTs",createTs);
            obj.put("modifyTs",modifyTs);
            obj.put("topRank",topRank);
            obj.put("draft",draft);
            obj.put("unreadCount",unreadCount);
            obj.put("isMute",mute);
            obj.put("status",status.getValue());
            // The extension map is serialized through JsonUtils; lastMessage is nested only when
            // present.
            obj.put("extension",JsonUtils.toJson(extension));
            if (lastMessage != null) {
                obj.put("lastMessage",lastMessage.toJsonObject());
            }
        } catch (JSONException e) {
            Logger.i("IMConversation",e.getMessage());
        }
        return obj;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getModifyTs() {
        return modifyTs;
    }

    public void setModifyTs(long modifyTs) {
        this.modifyTs = modifyTs;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public long getTopRank() {
        return topRank;
    }

    public void setTopRank(long topRank) {
        this.topRank = topRank;
    }

    public void setLastMessage(PointItem2 lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Marks this conversation as the active one in the conversation service, or clears it by
     * passing an empty id. Nothing is reported back: a missing service is only logged.
     */
    public void setActive(boolean active) {
        AIMConvService aimConvService = services.convService;
        if (aimConvService != null) {
            aimConvService.SetActiveCid(active ? this.conversationId : "");
        }else {
            Logger.i("IMConversation",String.format("%s, you are not login.","setActive fail: " + this.conversationId + "/" + active ));
        }
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    /**
     * Persists the draft through the SDK. A null draft is stored as an empty string. The local
     * draft field changes only when SetDraftListener sees success, so a failed update leaves it as
     * it was.
     */
    public void updateDraft(String draft, ConvCompleteCallback callback) {
        if (draft == null) {
            draft = "";
        }
        AIMConvService aimConvService = services.convService;
        if (aimConvService != null) {
            aimConvService.UpdateDraftMessage(this.conversationId, draft, new SetDraftListener(callback, draft));
        } else {
            String  desc = String.format("%s, you are not login.","setDraft fail");
            if (null != callback) {
                callback.onError(new ConvServiceError(-3,desc));
            }
            Logger.e("IMConversation",desc);
        }
    }

    /**
     * Pages backwards through history from createTs.
     */
    public void loadMessages(long createTs, int count, LoadMessagesCallback callback) {
        // Only counts 1 through 99 pass. For example, count 100 is rejected with -2 and no service
        // call is made.
        if (count < 1 || count > 99) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "count must between 1 and 100."));
            }
            return;
        }
        // Any non-positive timestamp is normalized to -1, the value clearUnreadMessageCount also
        // passes to load from the newest end.
        if (createTs <= 0) {
            createTs = -1;
            Logger.d("IMConversation", "loadMessages: fix createTs to -1.");
        }
        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            // The proxy receives midMap so that loaded messages can add local-to-remote id pairs
            // used later by recall, read and delete.
            LoadMessagesListenerProxy proxy = new LoadMessagesListenerProxy(midMap, callback);
            proxy.setCreateTs(createTs);
            msgService.ListPreviousMsgs(this.conversationId, createTs, count, proxy);
        } else {
            if (callback != null) {
                callback.onError(new ConvServiceError(-4, "you are not login."));
            }
            Logger.e("IMConversation", String.format("%s, you are not login.", "loadMessages fail"));
        }
    }

    /**
     * Each send method checks only the field its content type needs, sets the content type on the
     * item, and then delegates to sendMessage. The caller's item is modified in place.
     */
    public void sendText(TextItem item, HashMap<String, String> localExtension,
                         SendCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getText())) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "text is null."));
            }
        } else {
            item.setContentType(ContentType.CONTENT_TYPE_TEXT);
            sendMessage(item, localExtension, callback, "sendText");
        }
    }

    /**
     * An image is sent only when it has a local file path. A null item or an empty path is
     * reported as -2 before any service lookup.
     */
    public void sendImage(ImageItem item, HashMap<String, String> localExtension, SendCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getLocalPath())) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "image local path is null."));
            }
        } else {
            item.setContentType(ContentType.CONTENT_TYPE_IMAGE);
            sendMessage(item, localExtension, callback, "sendImage");
        }
    }

    /**
     * Audio follows the same rule as images: a local path is required.
     */
    public void sendAudio(AudioItem item, HashMap<String, String> localExtension, SendCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getLocalPath())) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "local path is null."));
            }
        } else {
            item.setContentType(ContentType.CONTENT_TYPE_AUDIO);
            sendMessage(item, localExtension, callback, "sendAudio");
        }
    }

    /**
     * Custom content needs a non-null, non-empty byte array. A zero-length array is rejected the
     * same way as null.
     */
    public void sendCustom(CustomItem item, HashMap<String, String> localExtension,
                    SendCallback callback) {
        if (item == null || item.getData() == null || item.getData().length == 0) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "binary data is null."));
            }
        } else {
            item.setContentType(ContentType.CONTENT_TYPE_CUSTOM);
            sendMessage(item, localExtension, callback, "sendCustom");
        }
    }

    /**
     * A geo message is validated on its local image path, not on coordinates.
     */
    public void sendGeo(GeoItem item, HashMap<String, String> localExtension, SendCallback callback) {
        if (item == null || TextUtils.isEmpty(item.getLocalPath())) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "local image path is null."));
            }
        } else {
            item.setContentType(ContentType.CONTENT_TYPE_GEO);
            sendMessage(item, localExtension, callback, "sendGeo");
        }
    }

    /**
     * 重新发送消息
     * @param messageId 消息id
     * @param callback 消息发送结果回调
     */
    public void resendMessage(String conversationId, String messageId, SendCallback callback) {
        // Uses the conversationId argument, not this conversation's id, so a message in another
        // conversation can be resent through this object.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "conversation or message id is null."));
            }
            return;
        }

        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            // Resend rebuilds nothing locally: only the two ids are sent, and the third
            // constructor argument and the extra SendMessage argument are passed as null.
            AIMMsgReSendMessage message = new AIMMsgReSendMessage(conversationId, messageId, null);
            msgService.ResendMessage(message, new SendCallbackProxy(callback), null);
        } else {
            if (callback != null) {
                callback.onError(new ConvServiceError(-4, "you are not login."));
            }
            Logger.e("IMConversation", String.format("%s, you are not login.", "resendMessage fail"));
        }
    }

    /**
     * Recall needs the remote mid, so the local id is translated first. A message whose remote id
     * is unknown fails with -2 without contacting the service.
     */
    public void recallMessage(String messageId, ConvCompleteCallback callback) {
        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "messageId is null."));
            }
            return;
        }

        // This conversation's own map is tried first; the dispatcher's shared map is used only
        // when that lookup gives null or empty.
        String mid = midMap.get(messageId);
        if (TextUtils.isEmpty(mid)) {
            Map<String, String> eventDispatcherMidMap = MsgEventDispatcher.getInstance().getMidMap();
            if (null != eventDispatcherMidMap) {
                mid = eventDispatcherMidMap.get(messageId);
            }
        }

        if (TextUtils.isEmpty(mid)) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "remote message id is null."));
            }
        } else {
            AIMMsgService msgService = services.msgService;
            if (msgService != null) {
                msgService.RecallMessage(this.conversationId, mid, new RecallMsgListenerProxy(callback));
            } else {
                if (callback != null) {
                    callback.onError(new ConvServiceError(-4, "you are not login."));
                }
                Logger.i("IMConversation",String.format("%s, you are not login.", "recallMessage fail"));
            }
        }
    }

    /**
     * Unlike recall, this passes the local message id straight through, wrapped as a single-entry
     * update list. The localExtension map is forwarded as given, null included.
     */
    public void updateMessageLocalExtension(String messageId, HashMap<String,String> localExtension, ConvCompleteCallback callback) {
        if (TextUtils.isEmpty(messageId)) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "message is null."));
            }
            return;
        }

        AIMMsgService msgService = services.msgService;
        if (null != msgService) {
            ArrayList<AIMMsgLocalExtensionUpdateInfo> arrayList = new ArrayList<AIMMsgLocalExtensionUpdateInfo>();
            AIMMsgLocalExtensionUpdateInfo info = new AIMMsgLocalExtensionUpdateInfo(this.conversationId, messageId, localExtension);
            arrayList.add(info);
            msgService.UpdateLocalExtension(arrayList, new ConvCompleteListenerProxy(callback));
        }else {
            if (callback != null) {
                callback.onError(new ConvServiceError(-4, "you are not login."));
            }
            Logger.i("IMConversation",String.format("%s, you are not login.", "updateMessageLocalExtension fail"));
        }

    }

    /**
     * Marks messages read without any callback. Ids with no known remote mid are dropped, and if
     * none remain the call is only logged.
     */
    public void readMessages(List<String> mids) {
        if (mids == null || mids.isEmpty()) {
            return;
        }
        AIMMsgService msgService = services.msgService;
        if (null != msgService) {
            Map<String, String> eventDispatcherMap = MsgEventDispatcher.getInstance().getMidMap();
            ArrayList<String> messageIds = convertToMids(mids, eventDispatcherMap, "readMessages", null);
            if (messageIds.isEmpty()) {
                Logger.e("IMConversation", "readMessages fail, mid list is empty.");
                return;
            }
            msgService.UpdateMessageToRead(this.conversationId, messageIds);
        }else {
            Logger.e("IMConversation",String.format("%s, you are not login.", "updateMessageToRead fail"));
        }
    }

    /**
     * Clears the unread badge up to the last message's remote mid. With no last message there is
     * nothing to clear, so success is reported at once.
     */
    public void clearUnreadMessageCount(ConvCompleteCallback callback) {
        if (this.lastMessage == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        String mId = this.lastMessage.getMid();
        if (TextUtils.isEmpty(mId)) {
            // The last message has no remote mid yet: use the newest loaded message that has one.
            loadMessages(-1, 99, new LoadMessagesCallback() {
                @Override
                public void onMessages(ArrayList<PointItem2> msgs, boolean isLocal) {
                    if (msgs == null || msgs.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                    int len = msgs.size();
                    // Scans from the end of the list toward the start. For example, if a list of 3
                    // has no mid at index 2 but has one at index 1, index 1's mid is used and the
                    // scan stops.
                    for (int i = (len - 1); i >= 0; i--) {
                        String validMid = msgs.get(i).getMid();
                        if (!TextUtils.isEmpty(validMid)) {
                            clearRedPoint(validMid, callback);
                            return;
                        }
                    }

                    // Reached only when no loaded message has a mid; the error reports how many
                    // were checked.
                    ConvServiceError error = new ConvServiceError(-3, "clearUnreadMessageCount fail, can not find mid, msgs size: " + len);
                    if (null != callback) {
                        callback.onError(error);
                    }
                    Logger.i("IMConversation",error.toString());
                }

                @Override
                public void onError(ConvServiceError error) {
                    // The load failure is wrapped as -3, with the original error's text added to
                    // the message.
                    ConvServiceError errorCode = new ConvServiceError(-3, "clearUnreadMessageCount fail, load messages fail:" + error.toString());
                    if (null != callback) {
                        callback.onError(errorCode);
                    }
                    Logger.i("IMConversation",errorCode.toString());
                }
            });
        } else {
            clearRedPoint(mId, callback);
        }
    }

    /**
     * Asks the conversation service to clear the red point up to messageId, which must be a remote
     * mid. The error prefix labels failures as coming from clearUnreadMessageCount, the caller of
     * this method.
     */
    public final void clearRedPoint(final @NonNull String messageId, final ConvCompleteCallback callback) {
        AIMConvService aimConvService = services.convService;
        if (aimConvService != null) {
            ConvCompleteListenerProxy convCompleteListenerProxy = new ConvCompleteListenerProxy(callback);
            convCompleteListenerProxy.setErrorPrefix("clearUnreadMessageCount: ");
            aimConvService.ClearRedPoint(this.conversationId, messageId, convCompleteListenerProxy);
        } else {
            if (callback != null) {
                callback.onError(new ConvServiceError(-4, "you are not login."));
            }
            Logger.e("IMConversation",String.format("%s, you are not login.", "updateAllMessagesToRead fail"));
        }
    }

    /**
     * Shared send path. It builds the SDK message from the item, the peer's user id and this
     * conversation's id. Callers must have set the item's content type first, as the send methods
     * above do. methodName is used only in the not-login log.
     */
    public final void sendMessage(@NonNull MessageItem messageItem, HashMap<String, String> localExtension,
                             SendCallback callback, String methodName) {
        AIMMsgService msgService = services.msgService;
        if (null != msgService) {
            AIMMsgSendMessage message = MessageBuilder.buildSendMessage(messageItem, UserIdHelper.toUserId(peerUid), this.conversationId);
            // The SDK message's extension is replaced by localExtension, null included, after
            // MessageBuilder has built the message.
            message.extension = localExtension;
            msgService.SendMessage(message, new SendCallbackProxy(callback), null);
        } else {
            if (null != callback) {
                callback.onError(new ConvServiceError(-4, "you are not login."));
            }
            Logger.e("IMConversation",String.format("%s, you are not login.", methodName + " fail"));
        }
    }

    /**
     * Maps local message ids to remote mids. Ids without a known mid are added to
     * localOnlyMids when it is given.
     */
    public final ArrayList<String> convertToMids(List<String> messageIds, Map<String, String> eventDispatcherMap,
                                            String methodName, ArrayList<String> localOnlyMids) {
        // Order of the input is kept in the output. Null ids are skipped entirely and are counted
        // neither as resolved nor as local-only.
        ArrayList<String> mids = new ArrayList<>();
        if (messageIds == null) {
            return mids;
        }
        for (String mId : messageIds) {
            if (mId == null) {
                continue;
            }
            String mid = this.midMap.get(mId);
            // A dispatcher mid replaces the local lookup only if it is non-empty. An empty
            // dispatcher value leaves mid as it was.
            if (TextUtils.isEmpty(mid) && eventDispatcherMap != null) {
                String dispatcherMid = eventDispatcherMap.get(mId);
                if (!TextUtils.isEmpty(dispatcherMid)) {
                    mid = dispatcherMid;
                }
            }
            // Empty and null mids both go to localOnlyMids, but only null is logged. For example,
            // midMap holding "b" paired with "" puts "b" in localOnlyMids with no log line.
            if (TextUtils.isEmpty(mid)) {
                if (mid == null) {
                    Logger.i("IMConversation",methodName + " warning, can't find mid for" + mId);
                }
                if (localOnlyMids != null) {
                    localOnlyMids.add(mId);
                }
                continue;
            }
            mids.add(mid);
        }
        return mids;
    }

    /**
     * Deletes messages that have a remote mid through the server-side delete, and messages known
     * only locally through the local delete.
     */
    public void deleteMessage(List<String> messageIds, ConvCompleteCallback callback) {
        if (messageIds == null || messageIds.isEmpty()) {
            if (callback != null) {
                callback.onError(new ConvServiceError(-2, "messageIdList is null."));
            }
            return;
        }

        AIMMsgService msgService = services.msgService;
        if (msgService != null) {
            // Ids without a mid are collected here so they can still be removed locally instead of
            // being ignored.
            ArrayList<String> localOnlyMids = new ArrayList<>();
            ArrayList<String> mids = convertToMids(messageIds, MsgEventDispatcher.getInstance().getMidMap(), "deleteMessage", localOnlyMids);
            // Fails only when every id was null, because any non-null id lands in one of the two
            // lists.
            if (mids.isEmpty() && localOnlyMids.isEmpty()) {
                if (callback != null) {
                    callback.onError(new ConvServiceError(-2, "mid List is null."));
                }
                return;
            }

            // One proxy serves both deletes. The flag tells it whether the local delete is the
            // only one issued, for example when none of the ids resolved to a remote mid.
            DeleteMessageCallbackProxy deleteMessageCallbackProxy = new DeleteMessageCallbackProxy(callback);
            deleteMessageCallbackProxy.setDeleteLocalOnly(mids.isEmpty());
            if (!localOnlyMids.isEmpty()) {
                AIMMsgDeleteLocalMsgListener aimMsgDeleteLocalMsgListener = deleteMessageCallbackProxy.getLocalDeleteListener();
                msgService.DeleteLocalMessage(this.conversationId, localOnlyMids, aimMsgDeleteLocalMsgListener);
            }
            if (!mids.isEmpty()) {
                msgService.DeleteMessage(this.conversationId, mids, deleteMessageCallbackProxy);
            }
        } else {
            if (callback != null) {
                callback.onError(new ConvServiceError(-3, "you are not login."));
            }
            Logger.i("IMConversation",String.format("%s, you are not login.", "deleteMessage fail"));
        }
    }

    /**
     * Leaves the group named by cid, not by this conversation's id. A missing group service and an
     * empty cid share the same -2 error.
     */
    public void quitGroup(String nick, String cid, ResultCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(cid)) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "quit group param error."));
            }
            Logger.i("IMConversation","quit group param error.,aimGroupService:" + aimGroupService + ",cid:" + cid);
            return;
        }

        // nick is passed to the SDK unchecked and may be null or empty.
        AIMGroupLeave aimGroupLeave = new AIMGroupLeave(nick, cid);
        aimGroupService.Leave(aimGroupLeave, new GroupCallbackProxy(callback));
    }

    /**
     * Dismisses the group with the given id through the group service. A missing service is
     * reported as a parameter error (-2), not as not-login.
     */
    public void disbandGroup(String groupCid, ResultCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(groupCid)) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "disband group param is null."));
            }
            Logger.i("IMConversation","disband group param is null.,aimGroupService:" + aimGroupService + ",cid:" + groupCid);
            return;
        }

        aimGroupService.Dismiss(groupCid, new GroupCallbackProxy(callback));
    }

    /**
     * Requires a non-empty member list. AimConverter builds the SDK request, and the result goes
     * through a ConvCompleteListenerProxy around the AddMembersCallback.
     */
    public void addMembers(String nick, String groupCid, List<Member> members, AddMembersCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(groupCid) || members == null || members.size() == 0) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "add members param is error"));
            }
            Logger.i("IMConversation","add members param is error,aimGroupService:" + aimGroupService + ",cid:" + groupCid + ",members:" + members);
            return;
        }
        aimGroupService.AddMembers(AimConverter.buildAddMembers(nick, groupCid, members), new ConvCompleteListenerProxy(callback));
    }

    /**
     * Same checks as addMembers. The log records only the member count, treating a null list as 0.
     */
    public void removeMembers(String nick, String groupCid, List<Member> members, ResultCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(groupCid) || members == null || members.size() == 0) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "remove members param error."));
            }
            int memberSize = members == null ? 0 : members.size();
            Logger.i("IMConversation","remove members param error.,aimGroupService:" + aimGroupService + ",cid:" + groupCid + ",memberSize:" + memberSize);
            return;
        }
        aimGroupService.RemoveMembers(AimConverter.buildRemoveMembers(nick, groupCid, members), new GroupCallbackProxy(callback));
    }

    /**
     * Both the cid and the icon path must be non-empty. The path is handed to the SDK as is,
     * without any file check here.
     */
    public void updateGroupIcon(String nick, String cid, String iconPath, ResultCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(iconPath)) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "update group icon param error."));
            }
            Logger.i("IMConversation","update group icon param error.,nick:" + nick + ",cid:" + cid + ",iconPath:" + iconPath);
            return;
        }
        AIMGroupUpdateIcon aimGroupUpdateIcon = new AIMGroupUpdateIcon(nick, cid, iconPath);
        aimGroupService.UpdateIcon(aimGroupUpdateIcon, new GroupCallbackProxy(callback));
    }

    /**
     * An empty title is rejected. The request goes through the SDK's UpdateDefaultTitle call.
     */
    public void updateGroupTitle(String nick, String cid, String title, ResultCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(title)) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "update group title param error."));
            }
            Logger.i("IMConversation","update group title param error.,aimGroupService:" + aimGroupService + ",nick:" + nick + ",cid:" + cid + ",title:" + title);
            return;
        }
        AIMGroupUpdateTitle aimGroupUpdateTitle = new AIMGroupUpdateTitle(nick, cid, title);
        aimGroupService.UpdateDefaultTitle(aimGroupUpdateTitle, new GroupCallbackProxy(callback));
    }

    /**
     * Reads members from local storage in a window that starts at startPos and holds up to
     * nextCount entries. Neither number is range-checked here; both go straight to the SDK.
     */
    public void listLocalMembers(String cid, long startPos, long nextCount, ListLocalMembersCallback callback) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(cid)) {
            if (null != callback) {
                callback.onError(new ConvServiceError(-2, "list group members param error."));
            }
            Logger.i("IMConversation","list group members param error.,cid:" + cid + ",startPos:" + startPos + ",count:" + nextCount);
            return;
        }
        aimGroupService.ListLocalMembers(cid, startPos, nextCount, new ListLocalMembersCallbackProxy(callback));
    }

    /**
     * Fetches every member of the group, with no paging. Parameter errors go to the status
     * listener's onError.
     */
    public void listGroupMembers(String groupCid, ImStatusListener listener) {
        AIMGroupService aimGroupService = this.services.groupService;
        if (aimGroupService == null || TextUtils.isEmpty(groupCid)) {
            if (null != listener) {
                listener.onError(new ConvServiceError(-2, "list group members param error."));
            }
            Logger.i("IMConversation","list group members param error.,cid:" + groupCid);
            return;
        }
        aimGroupService.ListAllMembers(groupCid, new ListMembersCallbackProxy(listener));
    }

    /**
     * A non-static inner class so that a successful SDK update can write the accepted draft back
     * into the enclosing conversation.
     */
    public class SetDraftListener extends AIMConvServiceCompleteListener {
        public ConvCompleteCallback callback;
        /**
         * Holds the normalized draft from updateDraft, never null, so the value stored on success
         * matches what was sent.
         */
        public String draft;
        public SetDraftListener(ConvCompleteCallback callback, String draft) {
            this.callback = callback;
            this.draft = draft;
        }

        @Override public void OnSuccess() {
            // The local copy is written only here, after the SDK confirms, keeping the field in
            // step with what was saved.
            ImConversation.this.draft = draft;
            if (null != callback) {
                callback.onSuccess();
            }
        }

        @Override
        public void OnFailure(AIMError error) {
            if (null != callback) {
                callback.onError(new ConvServiceError(error));
            }
            Logger.i("IMConversation","SetDraft fail, " + error.toString());
        }
    }

}
