/*
 * Holds the driving-safety SDK's memory settings, parsed from cloud JSON. The two switches are on
 * only when their value is exactly 1.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The driving-safety SDK's cloud switch, memory limit (MB) and re-init interval (s).
 */
public class MemoryConfig {
    public int cloudEnable;
    public int memoryControl;
    public long memoryLimit;
    /**
     * The re-init interval is 600 s unless the config gives sdReinitInterval.
     */
    public long reinitIntervalSec = 600;

    public boolean isCloudEnable() {
        return cloudEnable == 1;
    }

    public boolean isMemoryControlEnable() {
        return memoryControl == 1;
    }

    public static MemoryConfig fromJson(String json) {
        MemoryConfig config = new MemoryConfig();
        try {
            JSONObject object = new JSONObject(json);
            config.cloudEnable = object.optInt("sdEnable");
            config.memoryControl = object.optInt("sdMMControl");
            // A missing key gives 0, so an absent sdEnable or sdMMControl leaves that switch off.
            config.memoryLimit = object.optLong("sdMMLimitAnd");
            config.reinitIntervalSec = object.optLong("sdReinitInterval", config.reinitIntervalSec);
        } catch (Exception ignored) {
        }
        return config;
    }
}
