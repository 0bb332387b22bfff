// Stand-in for an AMap tile overlay kept in the map's memory.
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay {
    private final TileProvider provider;
    private final List<TileOverlay> owner;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.provider = options.tileProvider;
        this.owner = owner;
    }

    public TileProvider getTileProvider() {
        return provider;
    }

    /**
     * Means still on the map, not AMap's visibility flag.
     */
    public boolean isVisible() {
        return owner.contains(this);
    }

    public void remove() {
        owner.remove(this);
    }
}
