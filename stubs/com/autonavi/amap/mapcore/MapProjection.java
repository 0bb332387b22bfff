// Stand-in for the AMap map engine's projection: lon/lat to Web Mercator pixels at zoom 20.
package com.autonavi.amap.mapcore;

public class MapProjection {
    public static void lonlat2Geo(double lon, double lat, IPoint point) {
        double size = 256.0 * (1 << 20);
        double s = Math.sin(Math.toRadians(Math.max(-85.0511287798, Math.min(85.0511287798, lat))));
        point.x = (int) ((lon + 180) / 360 * size);
        point.y = (int) ((0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size);
    }
}
