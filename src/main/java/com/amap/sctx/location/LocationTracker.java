/*
 * Wraps one AMap location client in a process-wide singleton and fans each of its fixes out to the
 * registered listeners. Listeners can be added and removed from any thread while a fix is being
 * delivered. Fixes flow only between startLocation and stopLocation; getLocation answers at any
 * time from the kept fix or the client.
 */
package com.amap.sctx.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The route-sharing SDK's location source: one AMap location client whose fixes go to every
 * listener; keeps the last fix.
 */
public class LocationTracker {
    public interface LocationListener {
        void onLocationChanged(AMapLocation location);
    }

    private static LocationTracker instance;
    private final AMapLocationClient client;
    /**
     * Copy-on-write lets a listener remove itself during dispatch without breaking the loop.
     */
    private final List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile AMapLocation lastLocation;

    private LocationTracker(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationListener(location -> {
            // A null fix or one with error code 0 replaces the kept fix; a null clears it, so
            // getLocation falls back to the client. Fixes with an error are still passed to every
            // listener.
            if (location == null || location.getErrorCode() == 0) {
                lastLocation = location;
            }
            for (LocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
        });
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity; the context of
            // later calls is ignored.
            instance = new LocationTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void addLocationListener(LocationListener listener) {
        // A listener added twice is kept once, so it gets each fix once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        client.startLocation();
    }

    public void stopLocation() {
        client.stopLocation();
    }

    /** The last fix received, or the client's last known one. */
    public AMapLocation getLocation() {
        return lastLocation != null ? lastLocation : client.getLastKnownLocation();
    }
}
