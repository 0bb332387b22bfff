// Stand-in for the AMap heat-map layer options.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatMapLayerOptions {
    final List<WeightedLatLng> data = new ArrayList<>();
    float size = 2000;

    public HeatMapLayerOptions weightedData(Collection<WeightedLatLng> points) {
        data.addAll(points);
        return this;
    }

    /**
     * This and every setter below except size ignore their value, which AMap applies to the heat
     * map's look.
     */
    public HeatMapLayerOptions maxIntensity(float maxIntensity) {
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        return this;
    }

    public HeatMapLayerOptions size(float size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions gap(float gap) {
        return this;
    }

    public HeatMapLayerOptions minZoom(float minZoom) {
        return this;
    }

    public HeatMapLayerOptions maxZoom(float maxZoom) {
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        return this;
    }
}
