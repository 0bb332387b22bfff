/*
 * Holds the log retrieval switch from cloud config text: the constructor hands the text to the
 * base class, then parseConfig reads logbackSwitch from the inherited rawConfig.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志回捞云控配置
 *
 */
public class LogGetBackConfig extends BaseCloudConfig {

    /**
     * 日志回捞开关，logbackSwitch 为 1 时开启
     * 默认false
     */
    public boolean logBackSwitch = false;


    public LogGetBackConfig(String txt) {
        super(txt);
        parseConfig();
    }

    public void parseConfig() {
        try {
            JSONObject jsonObject = new JSONObject(rawConfig);
            // optInt yields 0 for a missing or non-numeric key, so only an explicit 1 turns it on;
            // text that is not JSON leaves it false.
            logBackSwitch = (jsonObject.optInt("logbackSwitch") == 1);
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));

        }
    }
}
