/*
 * Parses the SDK log section of cloud config from its JSON text into two values: an on/off switch
 * and the log engine's own settings string. If the JSON is bad, both fields keep their defaults.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK log switch ("logSwitch" 1 turns it on) and the log engine's own settings ("alcConfig").
 */
public class LogCloudConfig extends BaseCloudConfig {
    /**
     * Off by default, so a missing or unparsable section leaves SDK logging disabled.
     */
    private boolean enable = false;
    private String cloudConfig = "";

    public LogCloudConfig(String txt) {
        super(txt);
        try {
            // Only this constructor can throw here, because the opt calls below never throw. A
            // parse failure therefore skips both assignments.
            JSONObject jsonObject = new JSONObject(rawConfig);
            // Only exactly 1 enables logging. A missing key reads as 0, and a value such as 2 also
            // stays off.
            enable = jsonObject.optInt("logSwitch") == 1;
            // A missing key gives an empty string, matching the default.
            cloudConfig = jsonObject.optString("alcConfig");
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public String getCloudConfig() {
        return cloudConfig;
    }

    @Override
    public String toString() {
        return "LogCloudConfig{enable=" + enable + ", cloudConfig=" + cloudConfig + '}';
    }
}
