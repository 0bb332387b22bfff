// Stand-in for the AMap navi path: its ends, its steps (each a list of road links) and the strategy
// it was planned with.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<AMapNaviStep> steps;
    private final int strategy;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<AMapNaviStep> steps) {
        this(startPoint, endPoint, steps, 0);
    }

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<AMapNaviStep> steps, int strategy) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.steps = steps;
        this.strategy = strategy;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getStrategy() {
        return strategy;
    }
}
