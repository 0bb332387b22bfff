// Stand-in for the AMap navi SDK's lane info: lanes ahead, background lanes and their type ids.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    public int[] frontLane;
    public int[] backgroundLane;
    public int laneCount;
    private final int[] laneTypeIdArray;

    public AMapLaneInfo(int[] frontLane, int[] backgroundLane, int[] laneTypeIdArray) {
        this.frontLane = frontLane;
        this.backgroundLane = backgroundLane;
        this.laneCount = frontLane == null ? 0 : frontLane.length;
        this.laneTypeIdArray = laneTypeIdArray;
    }

    public int[] getLaneTypeIdArray() {
        return laneTypeIdArray;
    }
}
