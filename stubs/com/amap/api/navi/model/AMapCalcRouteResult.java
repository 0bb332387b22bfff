// Stand-in for the AMap navi route-calculation result (the route ids are set by whoever calculated it).
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int routeRequestId;
    private final int calcRouteType;
    private final int errorCode;
    private final String errorDetail;
    private final String errorDescription;
    private int[] routeid;

    public AMapCalcRouteResult(int routeRequestId, int calcRouteType, int errorCode, String errorDetail, String errorDescription) {
        this.routeRequestId = routeRequestId;
        this.calcRouteType = calcRouteType;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.errorDescription = errorDescription;
    }

    public int getRouteRequestId() {
        return routeRequestId;
    }

    public int getCalcRouteType() {
        return calcRouteType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public void setRouteid(int[] routeid) {
        this.routeid = routeid;
    }
}
