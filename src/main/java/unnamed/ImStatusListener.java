package unnamed;

import java.util.List;

/**
 * Receives group member lists (listGroupMembers) and service errors.
 */
public interface ImStatusListener {
    void onConversationsUpdated(List<Member> list);
    void onMessagesUpdated(List<Member> list);
    void onError(ConvServiceError convServiceError);
}
