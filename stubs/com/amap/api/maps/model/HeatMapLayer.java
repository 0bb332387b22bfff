// Stand-in for the AMap heat-map layer: points summed in square cells of the options' size (Web
// Mercator metres); draws nothing.
package com.amap.api.maps.model;

public class HeatMapLayer {
    private static final double EARTH = 2 * Math.PI * 6378137;
    private final HeatMapLayerOptions options;
    private boolean visible = true;

    public HeatMapLayer(HeatMapLayerOptions options) {
        this.options = options;
    }

    private long cell(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        long cx = (long) Math.floor((p.longitude + 180) / 360 * EARTH / options.size);
        long cy = (long) Math.floor((0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * EARTH / options.size);
        return cx * 1_000_003L + cy;
    }

    /** The cell holding the point, or null when no point of the data falls in it. */
    public HeatMapItem getHeatMapItem(LatLng latLng) {
        long target = cell(latLng);
        double sum = 0;
        boolean found = false;
        for (WeightedLatLng point : options.data) {
            if (cell(point.latLng) == target) {
                sum += point.intensity;
                found = true;
            }
        }
        return found ? new HeatMapItem(sum) : null;
    }

    public boolean isVisible() {
        return visible;
    }

    public void destroy() {
        visible = false;
    }
}
