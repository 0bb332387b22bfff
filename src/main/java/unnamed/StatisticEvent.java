/*
 * Captures one statistic event's fields at construction, including the device id from UTDevice and
 * the creation time. toJson turns them into a JSON object. content is the only field that can
 * change afterwards.
 */
package unnamed;

import android.content.Context;

import com.ut.device.UTDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistic event: tag, SDK version, event name, device, time and its content text.
 */
public class StatisticEvent {
    private final String tag;
    private final String version;
    private final String name;
    private final String device;
    /**
     * Taken when the object is created, not when it is sent, so a delayed upload still carries the
     * event's own time.
     */
    private final long time = System.currentTimeMillis();
    private String content;

    public StatisticEvent(Context context, String tag, String version, String name) {
        this.tag = tag;
        this.version = version;
        this.name = name;
        this.device = UTDevice.getUtdid(context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any null field, such as unset content, is left out, because JSONObject.put with a null value
     * removes the key.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject().put("tag", tag).put("version", version).put("event", name)
                .put("device", device).put("time", time).put("content", content);
    }
}
