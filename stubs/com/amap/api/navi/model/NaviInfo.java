// Stand-in for the AMap navi guidance info: path id, remaining distance, current step and link (the
// link counted along the whole path), distances to the via points ahead.
package com.amap.api.navi.model;

public class NaviInfo {
    private final long pathId;
    private final int pathRetainDistance;
    private final int curStep;
    private final int curLink;
    private final AMapNaviToViaInfo[] toViaInfo;

    public NaviInfo(long pathId, int pathRetainDistance, int curStep, int curLink, AMapNaviToViaInfo[] toViaInfo) {
        this.pathId = pathId;
        this.pathRetainDistance = pathRetainDistance;
        this.curStep = curStep;
        this.curLink = curLink;
        this.toViaInfo = toViaInfo;
    }

    public long getPathId() {
        return pathId;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getCurStep() {
        return curStep;
    }

    public int getCurLink() {
        return curLink;
    }

    public AMapNaviToViaInfo[] getToViaInfo() {
        return toViaInfo;
    }
}
