/*
 * Describes a recording task from task info JSON. parse fills every field from the key of the same
 * name, with no validation of the values.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A recording task's facts (task info JSON): task, time, device and audio format.
 */
public class AudioRecordInfo2 {
    public String taskId;
    public long timestamp;
    public String deviceModel;
    public String encoding;
    public int sampleRate;
    public int channelCount;
    public int bitDepth;
    public int sourceType;
    public String sourceName;
    public int durationMs;

    /** Null for empty or malformed JSON. */
    public static AudioRecordInfo2 parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Missing keys do not fail: the opt getters fall back to their defaults, so
            // {"taskId":"t1"} gives sampleRate 0 and channelCount 0.
            JSONObject object = new JSONObject(json);
            AudioRecordInfo2 info = new AudioRecordInfo2();
            info.taskId = object.optString("taskId");
            info.timestamp = object.optLong("timestamp");
            info.deviceModel = object.optString("deviceModel");
            info.encoding = object.optString("encoding");
            info.sampleRate = object.optInt("sampleRate");
            info.channelCount = object.optInt("channelCount");
            info.bitDepth = object.optInt("bitDepth");
            info.sourceType = object.optInt("sourceType");
            info.sourceName = object.optString("sourceName");
            info.durationMs = object.optInt("durationMs");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
