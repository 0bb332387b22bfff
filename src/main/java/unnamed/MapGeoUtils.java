package unnamed;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public class MapGeoUtils {
    /**
     * Float inputs carry about 7 significant digits. For example, a longitude near 116 keeps a
     * step of roughly 0.00001 degrees, which is about 1 m.
     */
    public static Point toScreenPoint(AMap map, float latitude, float longitude) {
        double lat = latitude;
        double lng = longitude;
        LatLng latLng = new LatLng(lat, lng);
        return map.getProjection().toScreenLocation(latLng);
    }

    public static LatLng fromScreenPoint(AMap map, int x, int y) {
        Point point = new Point(x, y);
        return map.getProjection().fromScreenLocation(point);
    }

    /**
     * Returns the ellipsoid distance in meters from Location.distanceBetween. Only the first
     * result slot is requested.
     */
    public static float distanceMeters(GeoPoint p1, GeoPoint p2) {
        float[] results = new float[1];
        Location.distanceBetween(p1.getLocation().getLatitude(), p1.getLocation().getLongitude(),
                p2.getLocation().getLatitude(), p2.getLocation().getLongitude(),
                results);
        return results[0];
    }
}
