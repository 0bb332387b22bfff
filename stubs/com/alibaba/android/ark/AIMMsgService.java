// Stand-in for the IM SDK's (Ark/AIM) message service of one user (see AIMManager): sending delivers the
// message to every member of the conversation (each user's own copy); history, recall (by the sender or
// the group owner, marked on every copy), read marks, local extensions and deletes (this user's copies).
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMMsgService {
    private final AIMManager owner;
    private final Map<String, List<AIMMessage>> byCid = new ConcurrentHashMap<>();
    private final List<AIMMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    private final List<AIMMsgChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    AIMMsgService(AIMManager owner) {
        this.owner = owner;
    }

    public void AddMsgListener(AIMMsgListener listener) {
        msgListeners.add(listener);
    }

    public void RemoveMsgListener(AIMMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void AddMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.add(listener);
    }

    public void RemoveMsgChangeListener(AIMMsgChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void SendMessage(AIMMsgSendMessage message, AIMMsgSendMsgListener listener, Object userData) {
        AIMConversation conv = owner.convService.convs.get(message.cid);
        if (conv == null) {
            listener.OnFailure(AIMConvService.notFound(message.cid));
            return;
        }
        AIMMessage sent = new AIMMessage();
        sent.cid = message.cid;
        sent.localid = AIMManager.NextId("local-");
        sent.mid = AIMManager.NextId("mid-");
        sent.sender = owner.uid;
        sent.createdAt = AIMManager.Now();
        sent.content = message.content;
        sent.extension = message.extension;
        for (AIMUserId member : new ArrayList<>(conv.userids)) {
            AIMManager user = AIMManager.USERS.get(member.uid);
            if (user != null && user.convService.convs.containsKey(sent.cid)) {
                user.msgService.arrived(user == owner ? sent : sent.copy());
            }
        }
        listener.OnSuccess(sent);
    }

    /** A message of this user that the server already holds is answered as sent. */
    public void ResendMessage(AIMMsgReSendMessage message, AIMMsgSendMsgListener listener, Object userData) {
        AIMMessage held = find(message.cid, message.localid, true);
        if (held == null || !owner.is(held.sender)) {
            listener.OnFailure(new AIMError(404, "no message " + message.localid));
            return;
        }
        listener.OnSuccess(held);
    }

    public void ListPreviousMsgs(String cid, long cursor, int count, AIMMsgListPreviousMsgsListener listener) {
        ArrayList<AIMMessage> older = new ArrayList<>();
        for (AIMMessage message : messages(cid)) {
            if (cursor == -1 || message.createdAt < cursor) {
                older.add(message);
            }
        }
        listener.OnSuccess(new ArrayList<>(older.subList(Math.max(0, older.size() - count), older.size())), true);
    }

    public void RecallMessage(String cid, String mid, AIMMsgRecallMsgListener listener) {
        AIMMessage held = find(cid, mid, false);
        AIMConversation conv = owner.convService.convs.get(cid);
        if (held == null) {
            listener.OnFailure(new AIMError(404, "no message " + mid));
            return;
        }
        AIMMsgRecallType type = owner.is(held.sender) ? AIMMsgRecallType.RECALL_TYPE_SENDER
                : owner.is(conv.ownerUid) ? AIMMsgRecallType.RECALL_TYPE_GROUP_OWNER : null;
        if (type == null) {
            listener.OnFailure(new AIMError(403, "only the sender or the group owner may recall"));
            return;
        }
        AIMMsgRecallFeature feature = new AIMMsgRecallFeature(type, owner.uid.uid);
        for (AIMManager user : AIMManager.USERS.values()) {
            AIMMessage copy = user.msgService.find(cid, mid, false);
            if (copy != null) {
                copy.recallFeature = feature;
                for (AIMMsgChangeListener l : user.msgService.changeListeners) {
                    l.OnMsgRecalled(AIMManager.list(copy));
                }
            }
        }
        listener.OnSuccess();
    }

    public void UpdateLocalExtension(ArrayList<AIMMsgLocalExtensionUpdateInfo> infos, AIMConvServiceCompleteListener listener) {
        ArrayList<AIMMessage> changed = new ArrayList<>();
        for (AIMMsgLocalExtensionUpdateInfo info : infos) {
            AIMMessage held = find(info.cid, info.localid, true);
            if (held == null) {
                listener.OnFailure(new AIMError(404, "no message " + info.localid));
                return;
            }
            held.localExtension = info.extension;
            changed.add(held);
        }
        listener.OnSuccess();
        for (AIMMsgChangeListener l : changeListeners) {
            l.OnMsgLocalExtensionChanged(changed);
        }
    }

    public void UpdateMessageToRead(String cid, ArrayList<String> mids) {
        ArrayList<AIMMessage> changed = new ArrayList<>();
        for (String mid : mids) {
            AIMMessage held = find(cid, mid, false);
            if (held != null && !held.read) {
                held.read = true;
                changed.add(held);
            }
        }
        for (AIMMsgChangeListener l : changeListeners) {
            l.OnMsgReadStatusChanged(changed);
        }
    }

    public void DeleteMessage(String cid, ArrayList<String> mids, AIMConvServiceCompleteListener listener) {
        delete(cid, mids, false);
        listener.OnSuccess();
    }

    public void DeleteLocalMessage(String cid, ArrayList<String> localids, AIMMsgDeleteLocalMsgListener listener) {
        delete(cid, localids, true);
        listener.OnSuccess();
    }

    private void delete(String cid, List<String> ids, boolean byLocalId) {
        ArrayList<AIMMessage> removed = new ArrayList<>();
        for (String id : ids) {
            AIMMessage held = find(cid, id, byLocalId);
            if (held != null && messages(cid).remove(held)) {
                removed.add(held);
            }
        }
        for (AIMMsgListener l : msgListeners) {
            l.OnRemovedMessages(removed);
        }
    }

    private List<AIMMessage> messages(String cid) {
        return byCid.computeIfAbsent(cid, c -> new CopyOnWriteArrayList<>());
    }

    AIMMessage find(String cid, String id, boolean byLocalId) {
        for (AIMMessage message : messages(cid)) {
            if (id != null && id.equals(byLocalId ? message.localid : message.mid)) {
                return message;
            }
        }
        return null;
    }

    private void arrived(AIMMessage message) {
        messages(message.cid).add(message);
        for (AIMMsgListener l : msgListeners) {
            l.OnAddedMessages(AIMManager.list(new AIMNewMessage(message)));
        }
        owner.convService.messageArrived(message);
    }
}
