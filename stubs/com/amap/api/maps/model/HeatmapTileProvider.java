// Stand-in for the AMap heat-map tile source: keeps the weighted points and drawing settings.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
    private final List<WeightedLatLng> data;
    /**
     * Radius, transparency and gradient are only kept; unlike AMap's provider, this one renders no
     * heat tiles from them.
     */
    private final int radius;
    private final double transparency;
    private final Gradient gradient;

    private HeatmapTileProvider(Builder builder) {
        data = builder.data;
        radius = builder.radius;
        transparency = builder.transparency;
        gradient = builder.gradient;
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public static class Builder {
        private final List<WeightedLatLng> data = new ArrayList<>();
        private int radius = 12;
        private double transparency = 0.6;
        private Gradient gradient;

        public Builder weightedData(Collection<WeightedLatLng> points) {
            data.addAll(points);
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder transparency(double transparency) {
            this.transparency = transparency;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public HeatmapTileProvider build() {
            return new HeatmapTileProvider(this);
        }
    }
}
