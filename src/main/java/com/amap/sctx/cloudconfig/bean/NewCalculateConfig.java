/*
 * Parses the new route calculation switch from cloud config text at construction and exposes it
 * through getNewRouteEnabled.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCalculateConfig extends BaseCloudConfig {
    /**
     * Starts true, but keeps that value after parsing only when the text is not valid JSON.
     */
    private boolean newRouteEnabled = true;

    public NewCalculateConfig(String configTxt) {
        super(configTxt);
        parseConfig();
    }

    public boolean getNewRouteEnabled() {
        return newRouteEnabled;
    }

    public void parseConfig() {
        try {
            JSONObject jsonObject = new JSONObject(rawConfig);
            // Any parsed object without newRouteSwitch equal to 1 turns it off: {} gives false,
            // {"newRouteSwitch":1} gives true.
            newRouteEnabled = (jsonObject.optInt("newRouteSwitch") == 1);
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseNewCalculateConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));

        }
    }

    @Override
    public String toString() {
        return "NewCalculateConfig{" + "sNewEnable=" + newRouteEnabled + '}';
    }
}
