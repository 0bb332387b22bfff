/*
 * Mutable reply bean for the no-parking query, filled through setters. The error code and the area
 * list are the only values that can be read back.
 */
package com.amap.sctx.driver.forbidparkingarea.net;

import java.util.List;

/**
 * The no-parking reply: code (0 is success), message, detail, id and the areas found.
 */
public class ForbidParkingResponse {
    private int errorCode;
    private String errMsg;
    private String errDetail;
    private String uuid;
    private List<ForbidParkingArea> forbidAreas;

    /**
     * Reads 0 until set, which is the same value the class comment gives for success.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Null until setForbidAreas runs. An empty list and a missing list are different states for
     * callers.
     */
    public List<ForbidParkingArea> getForbidAreas() {
        return forbidAreas;
    }

    public void setForbidAreas(List<ForbidParkingArea> forbidAreas) {
        this.forbidAreas = forbidAreas;
    }
}
