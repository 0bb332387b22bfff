// Stand-in for an AMap POI: its title, point and city.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;
    private final String cityName;

    public PoiItem(String title, LatLonPoint point, String cityName) {
        this.title = title;
        this.point = point;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }
}
