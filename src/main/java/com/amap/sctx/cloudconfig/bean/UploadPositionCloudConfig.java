/*
 * Parses the empty-car upload section into an interval and two permission flags. A flag is on only
 * when its value is exactly 1. Defaults apply to every missing field, and to all fields when the
 * JSON is invalid.
 */
package com.amap.sctx.cloudconfig.bean;

import com.amap.sctx.alclog.util.ALCLogUtils;
import com.sharetrip.log.SLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Empty-car position upload ("SCTXDriverCarEmptyUploadConfig"): the upload interval in seconds
 * ("interval", 5 by default) and whether the client and the cloud allow uploads without an order.
 */
public class UploadPositionCloudConfig extends BaseCloudConfig {
    /**
     * Five seconds, used when the section fails to parse.
     */
    private int intervalSeconds = 5;
    private boolean clientAllowEmptyUpload = false;
    private boolean cloudAllowEmptyUpload = false;

    public UploadPositionCloudConfig(String txt) {
        super(txt);
        try {
            // If parsing throws, none of the assignments below run and all three fields keep their
            // defaults.
            JSONObject jsonObject = new JSONObject(rawConfig);
            // The literal 5 is repeated as the fallback for a missing or non-numeric "interval",
            // so the two defaults must be kept equal.
            intervalSeconds = jsonObject.optInt("interval", 5);
            // Each flag is separate: 1 enables it, while 0, a missing key or any other number
            // leaves it false.
            clientAllowEmptyUpload = jsonObject.optInt("clientAllowEmptyUpload") == 1;
            cloudAllowEmptyUpload = jsonObject.optInt("cloudAllowEmptyUpload") == 1;
        } catch (JSONException e) {
            SLog.e("sctxCloudConfig", "parseCloudConfigError", "解析空车上传云控配置失败 :" + ALCLogUtils.getExceptionMessage(e));
        }
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public boolean isClientAllowEmptyUpload() {
        return clientAllowEmptyUpload;
    }

    public boolean isCloudAllowEmptyUpload() {
        return cloudAllowEmptyUpload;
    }
}
