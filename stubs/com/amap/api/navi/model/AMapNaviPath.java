// Stand-in for the AMap navi path: its ends and its steps (each a list of road links).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private final List<AMapNaviStep> steps;

    public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, List<AMapNaviStep> steps) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.steps = steps;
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
}
