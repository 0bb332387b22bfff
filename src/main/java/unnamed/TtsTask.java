package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pending change to the next navigation text: type 0 replaces target with content, 1 puts
 * content before it, 2 after it (for texts of the same priority).
 */
public class TtsTask {
    public int type;
    public String target;
    public String content;
    public int priority;

    /**
     * From JSON {type, target, content, priority}; text that is not JSON gives a suffix task of
     * no content.
     */
    public static TtsTask parse(String text) {
        TtsTask task = new TtsTask();
        task.type = 2;
        task.content = "";
        try {
            JSONObject json = new JSONObject(text);
            task.type = json.optInt("type", 2);
            task.target = json.optString("target");
            task.content = json.optString("content");
            task.priority = json.optInt("priority");
        } catch (JSONException e) {
            Logger.e("TtsTask", "parse: " + text);
        }
        return task;
    }
}
