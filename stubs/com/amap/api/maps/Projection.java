// Stand-in for the AMap projection: screen pixels to and from coordinates by Web Mercator (256-pixel
// tiles at the camera's zoom), the camera target drawn at the anchor point; tilt and bearing ignored.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final Point anchor;

    Projection(CameraPosition camera, Point anchor) {
        this.camera = camera;
        this.anchor = anchor;
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng latLng) {
        double dx = (CameraUpdateFactory.x(latLng.longitude) - CameraUpdateFactory.x(camera.target.longitude)) * scale();
        double dy = (CameraUpdateFactory.y(latLng.latitude) - CameraUpdateFactory.y(camera.target.latitude)) * scale();
        return new Point((int) Math.round(anchor.x + dx), (int) Math.round(anchor.y + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = CameraUpdateFactory.x(camera.target.longitude) + (point.x - anchor.x) / scale();
        double y = CameraUpdateFactory.y(camera.target.latitude) + (point.y - anchor.y) / scale();
        return new LatLng(CameraUpdateFactory.lat(y), x * 360 - 180);
    }
}
