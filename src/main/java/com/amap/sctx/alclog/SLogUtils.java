/*
 * Builds a JSON string describing a route calculation result for logging.
 */
package com.amap.sctx.alclog;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.sctx.alclog.net.NetworkServiceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class SLogUtils {

    /**
     * 获取路线计算结果信息
     */
    public static String getAMapCalcRouteResultInfo(int type, boolean isSuccess, AMapCalcRouteResult code, String errReason) {
        // Always writes rid, status (the given type), routePlan and net. On failure it adds a
        // nested "result" object with errorCode, plus errorDetail and errorDescription only when
        // they are non-empty. "des" is added only for a non-empty errReason. A JSONException is
        // swallowed, so whatever fields were already put are returned.
        JSONObject json = new JSONObject();
        try {
            json.put("rid", code.getRouteRequestId());
            json.put("status", type);
            json.put("routePlan", code.getCalcRouteType());
            json.put("net", NetworkServiceImpl.getInstance().getNetworkInfo());
            if (!isSuccess) {
                JSONObject result = new JSONObject();
                result.put("errorCode", code.getErrorCode());
                if (!TextUtils.isEmpty(code.getErrorDetail())) {
                    result.put("errorDetail", code.getErrorDetail());
                }
                if (!TextUtils.isEmpty(code.getErrorDescription())) {
                    result.put("errorDescription", code.getErrorDescription());
                }
                json.put("result", result);
            }
            if (!TextUtils.isEmpty(errReason)) {
                json.put("des", errReason);
            }
        } catch (JSONException e) {

        }
        return json.toString();
    }

}
