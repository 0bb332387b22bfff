/*
 * Parses an API response string and throws SctxException when it reports failure. It accepts two
 * shapes: one with errcode and errmsg, and one with status, info and infocode. Codes 0 and 10000
 * count as success. Any other code is logged with the raw JSON before the throw, and for codes
 * 10001 and 10002 the log also gets a key and signing details when a context is given. Text that
 * is not JSON becomes a protocol exception.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CipherUtils;

import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogWriter;

public class ApiResponseChecker {
    public static void checkResponse(Context context, String response, String apiName, boolean forceDebug) throws SctxException {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 格式1: {"errcode": x, "errmsg":"xxx"}
            if (jsonObject.has("errcode")) {
                throwOnError(context, jsonObject.optInt("errcode"), jsonObject.optString("errmsg"), jsonObject, apiName, forceDebug);
                return;
            }
            // 格式2: {"status":"0", "info": "xxx","infocode":"Y"}
            if (jsonObject.has("status") && jsonObject.has("infocode")) {
                String status = jsonObject.optString("status");
                // optInt yields 0 for a non-numeric infocode, and 0 counts as success, so
                // {"status":"0","infocode":"abc"} does not throw.
                int infoCode = jsonObject.optInt("infocode");
                // Status "1" returns before the code is checked, so
                // {"status":"1","infocode":"20000"} passes.
                if ("1".equals(status)) {
                    //如果status为1,直接返回
                    return;
                }
                String errMsg = jsonObject.optString("info");
                // status为0才认为是异常
                if ("0".equals(status)) {
                    throwOnError(context, infoCode, errMsg, jsonObject, apiName, forceDebug);
                }
            }
        } catch (JSONException e) {
            throw new SctxException("协议解析错误 - ProtocolException");
        }
    }

    public static void throwOnError(Context context, int resultCode, String errMsg, JSONObject jsonObject, String apiName, boolean forceDebug) throws SctxException {
        // For example, 10000 returns normally, while 10001 builds the log, adds the key details
        // and throws with errmsg.
        if (resultCode != 0 && resultCode != 10000) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append(apiName).append(" 返回失败！").append(jsonObject.toString());
            if (context != null && (resultCode == 10001 || resultCode == 10002)) {
                logBuilder.append("鉴权失败！！");
                // The session key is preferred, and the key derived from the context is used only
                // when the session key is empty.
                logBuilder.append("#key#").append(TextUtils.isEmpty(SctxEndpoints.sessionKey) ? CipherUtils.getKey(context) : SctxEndpoints.sessionKey);
                logBuilder.append("#SHA1AndPackage#").append(CipherUtils.getSha1AndPackage(context.getApplicationContext()));
            }
            LogWriter.write(forceDebug, logBuilder.toString(), LogEntry.create(null, new LogContext(true, "ApiResponseChecker", apiName)), null);
            throw new SctxException(resultCode, errMsg);
        }
    }
}
