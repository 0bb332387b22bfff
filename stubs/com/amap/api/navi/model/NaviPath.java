// Stand-in for the AMap navi SDK's route summary (a backup route): id, strategy, length and time.
package com.amap.api.navi.model;

public class NaviPath {
    private final long pathId;
    private final int strategy;
    private final int allLength;
    private final int allTime;

    public NaviPath(long pathId, int strategy, int allLength, int allTime) {
        this.pathId = pathId;
        this.strategy = strategy;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public long getPathId() {
        return pathId;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
