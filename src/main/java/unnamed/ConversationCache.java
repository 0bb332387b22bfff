/*
 * Keeps IM conversations in two views that must stay in step: an ordered list for display and a
 * map keyed by conversation id for lookup. updateConversations inserts or replaces whole
 * conversation objects. updateFromAim patches fields of conversations already cached from SDK
 * change events and passes unknown ones back to the caller. removeConversations drops entries from
 * both views. After updates the list is re-sorted, so readers of getConversations see the sorter's
 * order.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ConversationCache {

    /**
     * Each single call on this list is synchronized; the map and list are still updated in
     * separate steps by the methods below.
     */
    public List<ImConversation> conversations = Collections.synchronizedList(new ArrayList<ImConversation>());

    public ConcurrentHashMap<String, ImConversation> byId = new ConcurrentHashMap<>();

    /**
     * Returns the shared list itself rather than a copy, so callers see later inserts, removals
     * and re-sorting.
     */
    public List<ImConversation> getConversations() {
        return conversations;
    }

    public ImConversation getConversation(String conversationId) {
        return byId.get(conversationId);
    }

    public void clear() {
        conversations.clear();
        byId.clear();
    }

    /**
     * Returns only the conversations whose id was not cached before, while all of them end up
     * stored. For example, input [A (new), B (cached)] returns [A], and B replaces the old B. Null
     * entries and entries with an empty id are skipped. A null input returns an empty list and
     * skips sorting.
     */
    public List<ImConversation> updateConversations(List<ImConversation> conversations) {
        List<ImConversation> toAddList = new ArrayList<>();
        if (conversations != null) {
            for (ImConversation conversation : conversations) {
                if (conversation == null) {
                    continue;
                }
                String cid = conversation.getConversationId();
                if (TextUtils.isEmpty(cid)) {
                    continue;
                }
                // For a cached id the old object is taken out of both views before the new one
                // goes in, so the list never holds two entries for one id.
                if (this.byId.containsKey(cid)) {
                    ImConversation oldConversation = this.byId.remove(cid);
                    this.conversations.remove(oldConversation);
                } else {
                    toAddList.add(conversation);
                }
                this.byId.put(cid, conversation);
                this.conversations.add(conversation);
            }
            // The list is sorted in place once per batch rather than per insert.
            ConversationSorter.sort(this.conversations);
        }
        return toAddList;
    }

    /**
     * Patches cached conversations in place according to the change type. Every cached id is
     * recorded in idCollector. SDK conversations with no cached entry are appended to toAddList
     * for the caller to build. A null or empty input returns null; otherwise the result is the
     * list of patched objects. Neither the map nor the list gains or loses entries here.
     */
    public List<ImConversation> updateFromAim(List<AIMConversation> aimConversations,
                                              List<AIMConversation> toAddList,
                                              ConvChangeType convChangeType,
                                              @NonNull final IdCollector idCollector) {
        if (aimConversations == null || aimConversations.isEmpty()) {
            return null;
        }
        String cid;
        List<ImConversation> toUpdateList = new ArrayList<>();
        for (AIMConversation aimConversation : aimConversations) {
            cid = aimConversation.cid;
            ImConversation oldConversation = this.byId.get(cid);
            if (oldConversation != null) {
                idCollector.add(cid);
                switch (convChangeType) {
                    case TYPE_DRAFT_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setDraft(aimConversation.draft);
                        break;
                    case TYPE_EXTENSION_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setExtension(aimConversation.extension);
                        break;
                    case TYPE_LAST_MESSAGE_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        AIMMessage aimMessage = aimConversation.lastMsg;
                        // The last message is kept only when it has a non-empty local id;
                        // otherwise the conversation's last message is cleared.
                        if (aimMessage != null && !TextUtils.isEmpty(aimMessage.localid)) {
                            oldConversation.setLastMessage(new PointItem2(aimConversation.lastMsg));
                        } else {
                            oldConversation.setLastMessage(null);
                        }
                        break;
                    case TYPE_NOTIFICATION_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setMute(aimConversation.muteNotification);
                        break;
                    case TYPE_TOP_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setTopRank(aimConversation.topRank);
                        break;
                    case TYPE_UNREAD_COUNT_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setUnreadCount(aimConversation.redPoint);
                        break;
                    // This case falls through into default, which only breaks, so it ends the same
                    // as the other cases.
                    case TYPE_BIZ_TYPE_CHANGED:
                        oldConversation.setModifyTs(aimConversation.modifyTime);
                        oldConversation.setBizType(aimConversation.bizType);
                    default:
                        break;
                }
                toUpdateList.add(oldConversation);
            } else {
                toAddList.add(aimConversation);
            }
        }
        // Re-sorts after patching; the map needs no change because ids stay the same.
        ConversationSorter.sort(this.conversations);
        return toUpdateList;
    }

    /**
     * Removes each listed id found in the cache from both views and records it in idCollector.
     * Empty or unknown ids are skipped. A repeated id is removed only once, because the second
     * lookup misses. Returns the removed objects; a null list gives an empty result.
     */
    public List<ImConversation> removeConversations(List<String> conversationIds, @NonNull final IdCollector idCollector) {
        List<ImConversation> removed = new ArrayList<>();
        if (conversationIds != null) {
            for (String conversationId : conversationIds) {
                if (!TextUtils.isEmpty(conversationId) && this.byId.containsKey(conversationId)) {
                    ImConversation oldConversation = this.byId.remove(conversationId);
                    if (oldConversation != null) {
                        this.conversations.remove(oldConversation);
                        removed.add(oldConversation);
                        idCollector.add(oldConversation.getConversationId());
                    }
                }
            }
        }
        return removed;
    }
}
