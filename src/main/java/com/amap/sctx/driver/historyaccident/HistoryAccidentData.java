/*
 * Mutable bean holding the accidents found on one queried path. The trace id links this entry back
 * to the path that asked for it. The count is stored separately from the list.
 */
package com.amap.sctx.driver.historyaccident;

import java.util.List;

/**
 * The accidents found on one queried path.
 */
public class HistoryAccidentData {
    /**
     * Set on its own, so it need not match the size of eventInfos.
     */
    private int eventNum;
    private String traceId;
    private List<HistoryAccidentEventInfo> eventInfos;

    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Null until set, and returned by reference.
     */
    public List<HistoryAccidentEventInfo> getEventInfos() {
        return eventInfos;
    }

    public void setEventInfos(List<HistoryAccidentEventInfo> eventInfos) {
        this.eventInfos = eventInfos;
    }
}
