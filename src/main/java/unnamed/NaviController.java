package unnamed;

import android.app.Activity;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

/**
 * The main map's navigation follow mode: while navigating (state other than 0) and not paused,
 * each location fix moves the map to it.
 */
public class NaviController implements LocationCallback {
    public final Activity activity;
    public final AMap map;
    public int state;
    public boolean paused;
    public Location lastLocation;

    public NaviController(Activity activity, AMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onLocation(Location location) {
        lastLocation = location;
        if (state != 0 && !paused) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()),
                    map.getCameraPosition().zoom));
        }
    }

    public void notifyState(int state) {
        this.state = state;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Back on the main screen's own back button leaves navigation. */
    public void handleCustomBack() {
        state = 0;
    }

    public void destroy() {
        state = 0;
        lastLocation = null;
    }
}
