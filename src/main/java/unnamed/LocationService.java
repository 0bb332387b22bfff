package unnamed;

import android.location.Location;

/**
 * The app's location: started and stopped with the screen, with listeners told of each fix.
 */
public interface LocationService {
    void startLocation();

    void stopLocation();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void release();

    GeoPoint getLocationWithinMinutes(int maxMinutes);

    interface Listener {
        void onLocationChanged(Location location);
    }
}
