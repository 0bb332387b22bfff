// Stand-in for the AMap navi route-calculation result (the route ids are set by whoever calculated it).
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private int routeRequestId;
    private int calcRouteType;
    private int errorCode;
    private String errorDetail;
    private String errorDescription;
    private int[] routeid;

    public AMapCalcRouteResult() {
    }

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

    public void setCalcRouteType(int calcRouteType) {
        this.calcRouteType = calcRouteType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public int[] getRouteid() {
        return routeid;
    }

    public void setRouteid(int[] routeid) {
        this.routeid = routeid;
    }
}
