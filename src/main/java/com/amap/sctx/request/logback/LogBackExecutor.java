/*
 * Sends a LogBackRequest as a JSON POST. The action chooses the path, and for "update" the body
 * also carries the task ids, the status and the error message beside the device adiu. The reply
 * keeps errcode, errmsg and the raw text for the caller.
 */
package com.amap.sctx.request.logback;

import android.content.Context;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.request.ResponseBody;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a log get-back call as JSON to "v1/logback/<action>" for this device (adiu).
 */
public class LogBackExecutor extends RequestConstants<LogBackRequest, LogBackResponse> {

    public LogBackExecutor(Context context, LogBackRequest request) {
        super(context, request);
        // With this flag set, the base class writes getEntityBytes as the request body.
        isPostRequest = true;
    }

    @Override
    public byte[] getEntityBytes() {
        JSONObject body = new JSONObject();
        try {
            body.put("adiu", SCTXConfig.getAdiu());
            // For any other action, e.g. "pull", the body holds only adiu.
            if ("update".equals(request.action)) {
                body.put("taskIds", new JSONArray(request.taskIds));
                body.put("status", request.status);
                body.put("errMsg", request.errorMessage);
            }
        } catch (JSONException ignored) {
        }
        return body.toString().getBytes();
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> head = super.getRequestHead();
        // Replaces the form content type that the base class puts in the map.
        head.put("Content-Type", "application/json");
        return head;
    }

    @Override
    public String getUri() {
        return "v1/logback/" + request.action;
    }

    @Override
    public LogBackResponse parseResponse(String response) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);
        LogBackResponse result = new LogBackResponse();
        // A reply without errcode gets -1, which can never equal the success code 10000.
        result.code = jsonObject.optInt("errcode", -1);
        result.message = jsonObject.optString("errmsg");
        result.data = new ResponseBody(response);
        return result;
    }
}
