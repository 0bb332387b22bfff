/*
 * Immutable accident-history query: an optional time window and the paths to search.
 */
package com.amap.sctx.driver.historyaccident.net;

import java.util.List;

/**
 * Accident-history query: an optional time window and the paths (link ids) to search.
 */
public class HistoryAccidentRequest {
    /**
     * Boxed Long fields, so a null start or end means no bound on that side of the window.
     */
    private final Long startTime;
    private final Long endTime;
    private final List<HistoryAccidentPath> paths;

    /**
     * All three values are stored as given. The path list is kept by reference.
     */
    public HistoryAccidentRequest(Long startTime, Long endTime, List<HistoryAccidentPath> paths) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.paths = paths;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public List<HistoryAccidentPath> getPaths() {
        return paths;
    }
}
