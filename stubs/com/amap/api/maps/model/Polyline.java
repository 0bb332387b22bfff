// Stand-in for an AMap line kept in the map's memory.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends BaseOverlay {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.owner = owner;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Visible means still in the map's list, not a visibility flag as in AMap.
     */
    public boolean isVisible() {
        return owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
