// Stand-in for an AMap heat-map grid cell: the summed weight of the points in it.
package com.amap.api.maps.model;

public class HeatMapItem {
    private final double intensity;

    HeatMapItem(double intensity) {
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }
}
