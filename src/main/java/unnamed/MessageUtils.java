/*
 * Helpers that filter and convert SDK messages for the point-item layer.
 */
package unnamed;

import com.alibaba.android.ark.AIMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageUtils {
    /**
     * The logged-in user's own messages are not news to them.
     */
    public static boolean isIgnoredMessage(AIMMessage message) {
        // A message without a sender is never ignored. Otherwise it is ignored when the sender's
        // uid equals the logged-in uid held by ImCore.
        return message.sender != null && message.sender.uid.equals(ImCore.getInstance().uid);
    }

    public static List<PointItem2> toPointItems(List<AIMMessage> messages) {
        List<PointItem2> items = new ArrayList<>();
        for (AIMMessage message : messages) {
            // Keeps the SDK order, one PointItem2 per message.
            items.add(new PointItem2(message));
        }
        return items;
    }
}
