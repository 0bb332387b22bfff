// Stand-in for the IM SDK's (Ark/AIM) conversation service of one user (see AIMManager): the user's
// conversations, the active one (its new messages count no red point), drafts and red points.
package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AIMConvService {
    private final AIMManager owner;
    final Map<String, AIMConversation> convs = new ConcurrentHashMap<>();
    private final List<AIMConvListener> listeners = new CopyOnWriteArrayList<>();
    private String activeCid = "";

    AIMConvService(AIMManager owner) {
        this.owner = owner;
    }

    public void AddConvListener(AIMConvListener listener) {
        listeners.add(listener);
    }

    public void RemoveConvListener(AIMConvListener listener) {
        listeners.remove(listener);
    }

    public void SetActiveCid(String cid) {
        activeCid = cid;
    }

    public void UpdateDraftMessage(String cid, String draft, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = convs.get(cid);
        if (conv == null) {
            listener.OnFailure(notFound(cid));
            return;
        }
        conv.draft = draft;
        conv.modifyTime = AIMManager.Now();
        listener.OnSuccess();
        for (AIMConvListener l : listeners) {
            l.OnConvDraftChanged(AIMManager.list(conv));
        }
    }

    /** Clears the red point (unread count) of a conversation whose messages hold that mid. */
    public void ClearRedPoint(String cid, String mid, AIMConvServiceCompleteListener listener) {
        AIMConversation conv = convs.get(cid);
        if (conv == null || owner.msgService.find(cid, mid, false) == null) {
            listener.OnFailure(conv == null ? notFound(cid) : new AIMError(404, "no message " + mid));
            return;
        }
        conv.redPoint = 0;
        listener.OnSuccess();
        for (AIMConvListener l : listeners) {
            l.OnConvUnreadCountChanged(AIMManager.list(conv));
        }
    }

    public void GetConversations(ArrayList<String> cids, AIMConvGetConvListener listener) {
        ArrayList<AIMConversation> found = new ArrayList<>();
        for (String cid : cids) {
            if (convs.containsKey(cid)) {
                found.add(convs.get(cid));
            }
        }
        listener.OnSuccess(found);
    }

    static AIMError notFound(String cid) {
        return new AIMError(404, "no conversation " + cid);
    }

    void add(AIMConversation conv) {
        conv.joinTime = AIMManager.Now();
        convs.put(conv.cid, conv);
        for (AIMConvListener l : listeners) {
            l.OnAddedConversations(AIMManager.list(conv));
        }
    }

    void remove(String cid) {
        if (convs.remove(cid) != null) {
            for (AIMConvListener l : listeners) {
                l.OnRemovedConversations(AIMManager.list(cid));
            }
        }
    }

    void refreshed(AIMConversation conv) {
        for (AIMConvListener l : listeners) {
            l.OnConvRefreshed(AIMManager.list(conv));
        }
    }

    void messageArrived(AIMMessage message) {
        AIMConversation conv = convs.get(message.cid);
        conv.lastMsg = message;
        conv.modifyTime = message.createdAt;
        boolean unread = !owner.is(message.sender) && !message.cid.equals(activeCid);
        if (unread) {
            conv.redPoint++;
        }
        for (AIMConvListener l : listeners) {
            l.OnConvLastMessageChanged(AIMManager.list(conv));
            if (unread) {
                l.OnConvUnreadCountChanged(AIMManager.list(conv));
            }
        }
    }
}
