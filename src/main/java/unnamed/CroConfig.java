/*
 * Holds switches that parse reads from a JSON string; the int flags count as on only when they
 * equal 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CroConfig {
    public int croEnable; // 是否开启cro功能
    public int audioRecordLength; //记录音频的长度
    public int mmControl;
    public long mmLimitAnd;

    public boolean isMMControl() {
        return mmControl == 1;
    }

    // 是否开启低端低优化
    public boolean memOptEnabled = true;

    public boolean isCroEnabled() {
        return croEnable == 1;
    }

    /**
     * Keys missing from the JSON give 0 or false, so memOptEnabled becomes false unless
     * enableMemOpt is present. Malformed JSON makes the JSONObject constructor throw before any
     * field is set, and the swallowed exception leaves every field at its declared default, with
     * memOptEnabled true.
     */
    public static CroConfig parse(String json) {
        CroConfig config = new CroConfig();
        try {
            JSONObject jsonObject = new JSONObject(json);
            config.croEnable = jsonObject.optInt("croEnable");
            config.audioRecordLength = jsonObject.optInt("croAudioRecordLength");
            config.mmControl = jsonObject.optInt("croMMControl");
            config.mmLimitAnd = jsonObject.optLong("croMMLimitAnd");
            jsonObject.optLong("croMMLimitIos");
            config.memOptEnabled = jsonObject.optBoolean("enableMemOpt");
        } catch (JSONException ignored) {
        }
        return config;
    }
}
