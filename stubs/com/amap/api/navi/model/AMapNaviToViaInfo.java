// Stand-in for the AMap navi distance to a via point.
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private final int distance;

    public AMapNaviToViaInfo(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }
}
