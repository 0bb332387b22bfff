/*
 * Parses the perf-log section of cloud config from JSON into a switch, a timeout, a timeout-report
 * flag and a list of supported chain keys. Every value read has a fallback, so a partial section
 * still yields usable settings. Invalid JSON leaves all defaults in place, with an empty key list.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perf-log settings: switch ("perfSwitch" 1), step timeout in seconds ("timeout", 60 by default),
 * whether timeouts go to the route log ("reportTimeout" 1) and the perf chains kept ("supportKeys").
 */
public class LogPerCloudConfig extends BaseCloudConfig {
    private boolean enablePerformanceLog = false;
    /**
     * Default of 60 seconds, used both when the key is absent and when the JSON fails to parse.
     */
    private int timeout = 60;
    private boolean reportTimeoutLog = false;
    /**
     * Final and filled only by the constructor. Its insertion order follows the JSON array's
     * order.
     */
    private final List<String> supportKeyList = new ArrayList<>();

    public LogPerCloudConfig(String txt) {
        super(txt);
        try {
            // Only this parse can throw. The remaining reads use opt methods that fall back
            // instead of throwing.
            JSONObject jsonObject = new JSONObject(rawConfig);
            enablePerformanceLog = jsonObject.optInt("perfSwitch") == 1;
            // Passing the current field as the fallback keeps 60 when "timeout" is missing or not
            // numeric. For example, {"timeout":30} gives 30, while {} keeps 60.
            timeout = jsonObject.optInt("timeout", timeout);
            reportTimeoutLog = jsonObject.optInt("reportTimeout") == 1;
            JSONArray keys = jsonObject.optJSONArray("supportKeys");
            // A missing or non-array "supportKeys" makes keys null, and the null check ends the
            // loop with an empty list. For example, ["a","b"] yields [a, b].
            for (int i = 0; keys != null && i < keys.length(); i++) {
                supportKeyList.add(keys.optString(i));
            }
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析性能日志云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    public boolean isEnablePerformanceLog() {
        return enablePerformanceLog;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isReportTimeoutLog() {
        return reportTimeoutLog;
    }

    /**
     * Returns the internal list itself, so any change a caller makes also changes this config.
     */
    public List<String> getSupportKeyList() {
        return supportKeyList;
    }

    @Override
    public String toString() {
        return "LogPerCloudConfig{perf=" + enablePerformanceLog + ", timeout=" + timeout + ", reportTimeout=" + reportTimeoutLog + ", keys=" + supportKeyList + '}';
    }
}
