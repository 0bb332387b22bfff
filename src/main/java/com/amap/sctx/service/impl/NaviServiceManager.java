package com.amap.sctx.service.impl;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.sharetrip.log.SRLog;

/**
 * The route-sharing navigation's manager: told of each failed route calculation through the
 * route-sharing server, which it records in the route log.
 */
public class NaviServiceManager {
    private static final NaviServiceManager INSTANCE = new NaviServiceManager();

    public static NaviServiceManager getInstance() {
        return INSTANCE;
    }

    public void onNewCalculateNetError(AMapCalcRouteResult result) {
        SRLog.w("sctxNavi", "newCalculateNetError", String.valueOf(result.getErrorCode()), result.getErrorDetail() + "|" + result.getErrorDescription());
    }
}
