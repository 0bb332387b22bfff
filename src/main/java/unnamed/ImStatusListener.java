package unnamed;

import java.util.List;

/**
 * Receives conversation updates, message updates and service errors.
 */
public interface ImStatusListener {
    void onConversationsUpdated(List<UpdateItem> list);
    void onMessagesUpdated(List<UpdateItem> list);
    void onError(ConvServiceError convServiceError);
}
