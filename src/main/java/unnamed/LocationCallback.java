package unnamed;

import android.location.Location;

/**
 * Told of a location fix (a system fix, or a route-sharing SCTXLocation).
 */
public interface LocationCallback {
    void onLocation(Location location);
}
