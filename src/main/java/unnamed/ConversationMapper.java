/*
 * Converts conversations to a JSON array in list order, one element per conversation from its own
 * toJsonObject.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

public class ConversationMapper {
    public static JSONArray toJsonArray(List<ImConversation> conversations) {
        JSONArray array = new JSONArray();
        for (ImConversation conversation : conversations) {
            array.put(conversation.toJsonObject());
        }
        return array;
    }
}
