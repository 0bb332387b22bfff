/*
 * Uploads an order's waypoints to "v1/traffic/track/refresh" as a POST whose body is a JSON object
 * passed through SctxUtils.encode. After a successful build the encoded body is kept in
 * cachedEntityBytes, so later calls return the same bytes; the query carries the key and the
 * cipher taken from the params data. Replies are reduced to a code, message and detail.
 */
package com.amap.sctx.request.waypoints.upload;

import android.content.Context;

import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.CipherUtils;
import unnamed.ErrorReporter;

public class WaypointUploadRequest extends RequestConstants<WaypointUploadParams,WaypointUploadResponse> {

    public WaypointUploadRequest(Context context, WaypointUploadParams request) {
        super(context, request);
        this.isPostRequest = true;
        // Sets the base class's retry count for this request to 3 and keeps logging off.
        this.retryCount = 3;
        this.logEnabled = false;
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/refresh";
    }

    @Override
    public WaypointUploadResponse parseResponse(String response) throws Throwable {
        // Without "errcode" the result is code -1 with empty message and detail.
        String errMsg = "";
        String errDetail = "";
        int errCode = -1;
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.has("errcode")) {
            errCode = jsonObject.optInt("errcode");
            errMsg = jsonObject.optString("errmsg");
            errDetail = jsonObject.optString("errdetail");
        }
        WaypointUploadResponse uploadResponse = new WaypointUploadResponse();
        uploadResponse.code = errCode;
        uploadResponse.message = errMsg;
        uploadResponse.detail = errDetail;
        return uploadResponse;
    }

    private byte[] cachedEntityBytes = null;

    @Override
    public byte[] getEntityBytes() {
        // Locking on this makes concurrent callers build the body once and then share the cached
        // array.
        synchronized (this) {
            if (cachedEntityBytes != null) return cachedEntityBytes;
            String entityStr = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderId", request.getData().orderId);
                // viaPoints is written whenever non-null, even if empty, whereas startEnd is
                // written only when it has at least one entry.
                if (request.getData().viaPoints != null) {
                    jsonObject.put("viaPoints", SctxUtils.toJson(request.getData().viaPoints));
                }
                if (request.getData().startEnd != null && request.getData().startEnd.size() > 0) {
                    jsonObject.put("startEnd", SctxUtils.toJson(request.getData().startEnd));
                }
                jsonObject.put("source", request.getData().source);
                // cpProduct is added only when the shared RequestConstants value is non-empty.
                if (!SctxUtils.isEmpty(RequestConstants.CP_PRODUCT)) {
                    jsonObject.put("cpProduct", RequestConstants.CP_PRODUCT);
                }
                entityStr = jsonObject.toString();
                cachedEntityBytes = SctxUtils.encode(entityStr.getBytes("utf-8"));
            } catch (Throwable ignore) {
                // On failure the error is reported and the encoded form of whatever text was
                // reached is returned without caching; if the failure came before toString that is
                // the empty string, and the next call builds the body again.
                ErrorReporter.logError(ignore, this.getClass().getSimpleName(), "getEntityBytes");
                return SctxUtils.encode(entityStr.getBytes());
            }
            return cachedEntityBytes;
        }
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>(8);
        params.put("key", CipherUtils.getKey(context));
        params.put("cipher", request.getData().cipher);
        return params;
    }
}
