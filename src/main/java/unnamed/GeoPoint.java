/*
 * Immutable latitude and longitude pair.
 */
package unnamed;

import android.location.Location;

/**
 * A point by latitude and longitude.
 */
public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Location getLocation() {
        // Location needs a provider string, so an empty one is passed; only the coordinates are
        // set, and time, accuracy and altitude stay unset.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
