package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the audio risk detection as uploaded.
 */
public class ReportPayload {
    public String bizName;
    public String eventName;
    public String eventId;
    public int priority;
    public int count;
    public boolean enabled;
    public String extra;
    public int level;
    public int subLevel;
    public int status;
    public String eventType;
    public String tag;
    public int retries;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("bizName", bizName).put("eventName", eventName).put("eventId", eventId)
                .put("priority", priority).put("count", count).put("enabled", enabled).put("extra", extra)
                .put("level", level).put("subLevel", subLevel).put("status", status).put("eventType", eventType)
                .put("tag", tag).put("retries", retries);
    }
}
