// Stand-in for the AMap camera factory: zoom and bounds fitting by Web Mercator (256-pixel tiles).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, clamp(zoom), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate changeTilt(final float tilt) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, c.zoom, Math.max(0, Math.min(60, tilt)), c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    /** Moves the target by screen pixels (a drag moves it the opposite way). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                // Bearing and tilt are ignored, so the shift runs along east and south even when
                // the camera is rotated. The SDK map scrolls along the screen's own directions.
                double scale = 256 * Math.pow(2, c.zoom);
                double cx = x(c.target.longitude) + xPixel / scale;
                double cy = y(c.target.latitude) + yPixel / scale;
                return new CameraPosition(new LatLng(lat(cy), cx * 360 - 180), c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, clamp(zoom), c.tilt, c.bearing);
            }
        };
    }

    /** Centres the bounds in the view less the paddings, at the largest zoom that shows them whole. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, int w, int h) {
                double x1 = x(bounds.southwest.longitude), x2 = x(bounds.northeast.longitude);
                double y1 = y(bounds.northeast.latitude), y2 = y(bounds.southwest.latitude);
                double availW = Math.max(1, w - left - right), availH = Math.max(1, h - top - bottom);
                double zx = x2 > x1 ? log2(availW / (256 * (x2 - x1))) : MAX_ZOOM;
                double zy = y2 > y1 ? log2(availH / (256 * (y2 - y1))) : MAX_ZOOM;
                float zoom = clamp((float) Math.min(zx, zy));
                double scale = 256 * Math.pow(2, zoom);
                // The centre of the padded area, shifted back to the view's centre.
                double cx = (x1 + x2) / 2 + ((right - left) / 2.0) / scale;
                double cy = (y1 + y2) / 2 + ((bottom - top) / 2.0) / scale;
                return new CameraPosition(new LatLng(lat(cy), cx * 360 - 180), zoom, c.tilt, c.bearing);
            }
        };
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
