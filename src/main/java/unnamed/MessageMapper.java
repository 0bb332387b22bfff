/*
 * Converts message items to a JSON array in list order; an empty list gives [].
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;

public class MessageMapper {
    public static JSONArray toJsonArray(List<PointItem2> messages) {
        JSONArray array = new JSONArray();
        for (PointItem2 message : messages) {
            array.put(message.toJsonObject());
        }
        return array;
    }
}
