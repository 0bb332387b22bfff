/*
 * Mutable reply bean for an accident-history query, filled through setters. Callers can read the
 * error code and the per-path list, while the message and detail are write-only.
 */
package com.amap.sctx.driver.historyaccident;

import java.util.List;

/**
 * The accident-history reply: code (0 is success), message, detail, and one entry per path.
 */
public class HistoryAccidentWrapper {
    private int errorCode;
    private String errMsg;
    private String errDetail;
    private List<HistoryAccidentData> historyAccidentDataList;

    /**
     * Reads 0 until set, which is the success value given in the class comment.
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

    /**
     * Null until set, and returned by reference. Entries are matched to their paths through each
     * entry's trace id.
     */
    public List<HistoryAccidentData> getHistoryAccidentDataList() {
        return historyAccidentDataList;
    }

    public void setHistoryAccidentDataList(List<HistoryAccidentData> historyAccidentDataList) {
        this.historyAccidentDataList = historyAccidentDataList;
    }
}
