package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An app-open ad config: its type (1: one item, or a carousel of several; 2: one item, pausable;
 * 3: a popup), its items ({"title", "image": url, "duration": seconds}), its channel (1: an ad
 * channel, named by channelId; else an operation, named by operationId) and its sort.
 */
public class AdOpenConfig {
    public int type;
    public final List<JSONObject> adItems = new ArrayList<>();
    public int channel;
    public String channelId;
    public long operationId;
    public int sort;

    public static AdOpenConfig fromJson(JSONObject json) {
        AdOpenConfig config = new AdOpenConfig();
        config.type = json.optInt("type");
        JSONArray items = json.optJSONArray("adItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            config.adItems.add(items.optJSONObject(i));
        }
        config.channel = json.optInt("channel");
        config.channelId = json.optString("channelId");
        config.operationId = json.optLong("operationId");
        config.sort = json.optInt("sort");
        return config;
    }
}
