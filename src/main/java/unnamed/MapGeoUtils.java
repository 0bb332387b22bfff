/*
 * Converts between map coordinates and screen pixels through the map's current projection, and
 * measures the distance in meters between two GeoPoints with Location.distanceBetween.
 */
package unnamed;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

public class MapGeoUtils {
    public static Point toScreenPoint(AMap map, float latitude, float longitude) {
        return map.getProjection().toScreenLocation(new LatLng(latitude, longitude));
    }

    public static LatLng fromScreenPoint(AMap map, int x, int y) {
        return map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public static float distanceMeters(GeoPoint p1, GeoPoint p2) {
        // distanceBetween writes the distance to element 0; with one element it stores no
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(p1.getLocation().getLatitude(), p1.getLocation().getLongitude(),
                p2.getLocation().getLatitude(), p2.getLocation().getLongitude(),
                results);
        return results[0];
    }
}
