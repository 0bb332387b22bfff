// Stand-in for the AMap navi distance to a via point (and the time and traffic lights to it).
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private final int distance;
    private int time;
    private int trafficlightNum;

    public AMapNaviToViaInfo(int distance) {
        this.distance = distance;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTrafficlightNum() {
        return trafficlightNum;
    }

    public void setTrafficlightNum(int trafficlightNum) {
        this.trafficlightNum = trafficlightNum;
    }
}
