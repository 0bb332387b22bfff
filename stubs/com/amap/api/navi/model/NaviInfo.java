// Stand-in for the AMap navi guidance info: path id, remaining distance, current step and link (the
// link counted along the whole path), distances to the via points ahead; the guidance texts and counts
// are set by whoever feeds it.
package com.amap.api.navi.model;

public class NaviInfo {
    private final long pathId;
    private final int pathRetainDistance;
    private final int curStep;
    private final int curLink;
    private final AMapNaviToViaInfo[] toViaInfo;
    private int curStepRetainDistance;
    private int pathRetainTime;
    private int routeRemainLightCount;
    private int iconType;
    private int naviType;
    private String currentRoadName;
    private String nextRoadName;
    private AMapExitDirectionInfo exitDirectionInfo;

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

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int curStepRetainDistance) {
        this.curStepRetainDistance = curStepRetainDistance;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int pathRetainTime) {
        this.pathRetainTime = pathRetainTime;
    }

    public int getRouteRemainLightCount() {
        return routeRemainLightCount;
    }

    public void setRouteRemainLightCount(int routeRemainLightCount) {
        this.routeRemainLightCount = routeRemainLightCount;
    }

    public int getNaviType() {
        return naviType;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public String getCurrentRoadName() {
        return currentRoadName;
    }

    public void setCurrentRoadName(String currentRoadName) {
        this.currentRoadName = currentRoadName;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public AMapExitDirectionInfo getExitDirectionInfo() {
        return exitDirectionInfo;
    }

    public void setExitDirectionInfo(AMapExitDirectionInfo exitDirectionInfo) {
        this.exitDirectionInfo = exitDirectionInfo;
    }
}
