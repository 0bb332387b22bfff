/*
 * Checks one location's district for a plate restriction. Missing input is answered at once on the
 * caller's thread; otherwise the request parameters are built there and the call and its answer
 * run on the network thread. Each call ends in exactly one callback: onRestriction, or onError
 * with the server's or the exception's code.
 */
package com.amap.sctx.driver.trafficrestriction;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.core.SctxException;
import com.amap.sctx.driver.params.DriverInfo;
import com.amap.sctx.request.RequestConstants;
import com.amap.sctx.utils.ThreadPoolManager;
import com.sharetrip.log.SLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.CipherUtils;

/**
 * Asks the route-sharing server (v1/traffic/restriction) whether the driver's plate is restricted
 * in the place's district, off the caller's thread.
 */
public class TrafficRestrictionManager {
    private static final TrafficRestrictionManager INSTANCE = new TrafficRestrictionManager();

    public static TrafficRestrictionManager getInstance() {
        return INSTANCE;
    }

    public void checkRestriction(AMapLocation location, ITrafficRestrictionCallback callback) {
        // Error 1901 goes to the callback synchronously, before any thread switch.
        if (location == null || location.getAdCode() == null || location.getAdCode().isEmpty()) {
            callback.onError(1901, "没有定位或区域编码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("key", CipherUtils.getKey(SCTXConfig.getApplicationContext()));
        params.put("adcode", location.getAdCode());
        // The point is sent longitude first, as "lng,lat".
        params.put("location", location.getLongitude() + "," + location.getLatitude());
        params.put("plate", String.valueOf(DriverInfo.getPlateNumber()));
        // Both callbacks run on the network thread, so a caller updating UI must switch threads
        // itself.
        ThreadPoolManager.getInstance().executeOnNetThread(() -> {
            try {
                JSONObject answer = new RequestConstants<Void, JSONObject>(SCTXConfig.getApplicationContext()) {
                    @Override
                    public String getUri() {
                        return "v1/traffic/restriction";
                    }

                    @Override
                    public Map<String, String> buildParams() {
                        return params;
                    }

                    @Override
                    public JSONObject parseResponse(String response) throws Throwable {
                        return new JSONObject(response);
                    }
                }.execute();
                // Only errcode 10000 counts as success; a missing errcode reads as 0 and is
                // reported as an error with code 0.
                if (answer.optInt("errcode") != 10000) {
                    callback.onError(answer.optInt("errcode"), answer.optString("errmsg"));
                } else {
                    callback.onRestriction(answer.optBoolean("restricted"), answer.optString("message"));
                }
            } catch (SctxException e) {
                SLog.w("sctxTraffic", "checkRestrictionError", e.getErrorMessage());
                callback.onError(e.getErrorCode(), e.getErrorMessage());
            }
        });
    }
}
