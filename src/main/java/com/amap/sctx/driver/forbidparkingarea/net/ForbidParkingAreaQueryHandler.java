/*
 * Builds and parses one POST request for forbidden-parking areas. The base request class supplies
 * the request object, context and header map. This handler adds a JSON content type, two query
 * parameters, a fixed relative URI, and a body that buildRequestJson builds from the request's
 * order id, start and end coordinates, status, link ids and uuid. getEntityBytes passes that JSON
 * through SctxUtils.encode and caches the result, so repeated calls return the same bytes.
 * parseResponse turns the reply into a ForbidParkingResponse and reads area data only when errcode
 * is 10000.
 */
package com.amap.sctx.driver.forbidparkingarea.net;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogWriter;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.SctxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CipherUtils;

public class ForbidParkingAreaQueryHandler extends RequestConstants<ForbidParkingRequest, ForbidParkingResponse> {

    /**
     * Cached encoded body; it stays null until the first successful UTF-8 encoding, after which
     * every call returns this array.
     */
    private byte[] mByteData = null;
    private boolean isLog = false;

    public ForbidParkingAreaQueryHandler(Context context, ForbidParkingRequest params, boolean isLog) {
        super(context, params);
        this.isLog = isLog;
        // Sets the base class's POST flag; getEntityBytes supplies the body for it.
        isPostRequest = true;
    }

    @Override
    public byte[] getEntityBytes() {
        // Locking on the handler keeps the null check and the assignment of mByteData together, so
        // concurrent callers reuse one encoded body.
        synchronized (this) {
            if (this.mByteData != null) {
                return this.mByteData;
            }
            String json = buildRequestJson();
            try {
                mByteData = SctxUtils.encode(json.getBytes("utf-8"));
                return this.mByteData;
            } catch (Throwable e) {
                LogWriter.write(isLog, "getEntityBytes 异常！！", LogEntry.create(null,
                        new LogContext(false, "ForbidParkingAreaQueryHandler", "getEntityBytes")), e);
                // The fallback encodes with the platform default charset and is not cached, so a
                // later call tries the UTF-8 path again.
                return SctxUtils.encode(json.getBytes());
            }
        }
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> requestHead = super.getRequestHead();
        // Added to the base header map because the body is JSON.
        requestHead.put("Content-Type", "application/json");
        return requestHead;
    }

    @Override
    public ForbidParkingResponse parseResponse(String response) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);
        ForbidParkingResponse result = new ForbidParkingResponse();
        // errcode defaults to -1 when it is absent or not a number, so a malformed reply is
        // reported as an error code.
        int errCode = jsonObject.optInt("errcode", -1);
        String errinfo = jsonObject.optString("errmsg");
        String errdetail = jsonObject.optString("errdetail");
        result.setErrMsg(errinfo);
        result.setErrDetail(errdetail);
        // Only 10000 counts as success and is rewritten to 0 at the end of this branch, so callers
        // see 0. Any other code, e.g. -1, is stored unchanged and no area data is read.
        if (errCode == 10000) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                result.setUuid(data.optString("uuid"));
                JSONArray array = data.optJSONArray("forbidInfos");
                // A missing or empty forbidInfos array leaves the response's area list unset
                // rather than empty.
                if (array != null && array.length() > 0) {
                    List<ForbidParkingArea> forbidParkingAreaList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ForbidParkingArea forbidParkingArea = new ForbidParkingArea();
                        // Absent forbidType or forbidTime fields default to 0.
                        forbidParkingArea.setForbidType(obj.optInt("forbidType", 0));
                        forbidParkingArea.setForbidTime(obj.optLong("forbidTime", 0));
                        String linkCross = obj.optString("linkCroos");

                        // An empty or missing link string leaves the points unset instead of
                        // parsing an empty list.
                        if (!TextUtils.isEmpty(linkCross)) {
                            forbidParkingArea.setPoints(SctxUtils.parseLatLngList(linkCross));
                        }
                        forbidParkingAreaList.add(forbidParkingArea);
                    }
                    result.setForbidAreas(forbidParkingAreaList);
                }
            }
            errCode = 0;
        }
        result.setErrorCode(errCode);
        return result;
    }

    @Override
    public String getUri() {
        return "v1/transportation/forbid/info";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>(8);
        // Every request carries the value from CipherUtils.encryptKey as key, plus cipher=1.
        params.put("key", CipherUtils.encryptKey(this.context));
        params.put("cipher", "1");
        return params;
    }

    public String buildRequestJson() {
        try {
            // Returns null when there is no request object or when building the JSON throws.
            if (this.request != null) {
                JSONObject object = new JSONObject();
                object.put("cpOrderId", request.getCpOrderId());
                LatLng startPosition = request.getStartLatLng();
                if (startPosition != null) {
                    object.put("startLon", startPosition.longitude);
                    object.put("startLat", startPosition.latitude);
                } else {
                    // A missing start point is sent as the string "0" for both coordinates, while
                    // a present one is sent as numbers; the end point below follows the same rule.
                    object.put("startLon", "0");
                    object.put("startLat", "0");
                }
                LatLng endPosition = request.getEndLatLng();
                if (endPosition != null) {
                    object.put("endLon", endPosition.longitude);
                    object.put("endLat", endPosition.latitude);
                } else {
                    object.put("endLon", "0");
                    object.put("endLat", "0");
                }
                object.put("currentStatus", request.getCurrentStatus());
                object.put("linkIds", request.getLinkIds());
                object.put("uuid", request.getUuid());

                return object.toString();
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
