// Stand-in for the AMap POI search answer: one page of POIs.
package com.amap.api.services.poisearch;

import java.util.List;

public class PoiResult {
    private final List<PoiItem> pois;

    public PoiResult(List<PoiItem> pois) {
        this.pois = pois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
