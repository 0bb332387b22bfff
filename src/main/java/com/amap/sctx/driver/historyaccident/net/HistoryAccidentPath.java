package com.amap.sctx.driver.historyaccident.net;

import java.util.List;

/**
 * One path of an accident-history query: its link ids and the trace id the answer is keyed by.
 */
public class HistoryAccidentPath {
    private final List<String> linkIds;
    private final String traceId;

    public HistoryAccidentPath(List<String> linkIds, String traceId) {
        this.linkIds = linkIds;
        this.traceId = traceId;
    }

    public List<String> getLinkIds() {
        return linkIds;
    }

    public String getTraceId() {
        return traceId;
    }
}
