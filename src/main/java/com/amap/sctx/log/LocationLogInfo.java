package com.amap.sctx.log;

import com.amap.api.location.AMapLocation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fix written out for the location error log: error code and info, provider, place and time.
 */
public class LocationLogInfo {
    private final JSONObject info = new JSONObject();

    public LocationLogInfo(AMapLocation location) {
        try {
            info.put("errorCode", location.getErrorCode());
            info.put("errorInfo", location.getErrorInfo());
            info.put("provider", location.getProvider());
            info.put("lat", location.getLatitude());
            info.put("lng", location.getLongitude());
            info.put("time", location.getTime());
        } catch (JSONException ignore) {
        }
    }

    public JSONObject getInfo() {
        return info;
    }
}
