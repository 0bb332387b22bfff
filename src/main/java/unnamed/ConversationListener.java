/*
 * Each method hands an implementer the conversations touched by one kind of change: added,
 * removed, mute, extension, draft, last message, unread count, biz type, or a refresh of the whole
 * list. The interface holds no state of its own.
 */
package unnamed;

import java.util.List;

/**
 * Changes to the logged-in user's conversation list.
 */
public interface ConversationListener {
    void onAdded(List<ImConversation> list);

    void onRemoved(List<ImConversation> list);

    void onConversationListMuteChanged(List<ImConversation> list);

    void onConversationListAddedOrRemoved(List<ImConversation> list);

    void onConversationListExtensionChanged(List<ImConversation> list);

    void onConversationListDraftChanged(List<ImConversation> list);

    void onConversationListLastMessageChanged(List<ImConversation> list);

    void onConversationListRefreshed(List<ImConversation> list);

    void onBizTypeChanged(List<ImConversation> list);

    void onConversationListUnreadCountChanged(List<ImConversation> list);
}
