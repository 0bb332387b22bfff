package unnamed;

import java.util.ArrayList;

/**
 * A page of message history, oldest first.
 */
public interface LoadMessagesCallback {
    void onMessages(ArrayList<PointItem2> messages, boolean isLocal);

    void onError(ConvServiceError error);
}
