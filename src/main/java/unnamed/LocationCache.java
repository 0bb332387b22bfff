/*
 * Holds one location fix and the time it was stored, with every access made under the object's
 * lock. update stamps the current wall-clock milliseconds, while set takes a time from the caller.
 */
package unnamed;

import android.location.Location;

/**
 * The last location fix and when it was stored.
 */
public class LocationCache {
    public Location location;
    public long time;

    public synchronized void update(Location location) {
        set(location, System.currentTimeMillis());
    }

    public synchronized void set(Location location, long time) {
        this.location = location;
        this.time = time;
    }

    public synchronized Location get() {
        return location;
    }
}
