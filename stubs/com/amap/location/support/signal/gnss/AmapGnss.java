// Stand-in for the location SDK's GNSS source (com.amap.location.support.signal.gnss): passive
// updates from Android's LocationManager, delivered on the given looper.
package com.amap.location.support.signal.gnss;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.valdevia.global.AMapAppGlobal;

import java.util.HashMap;
import java.util.Map;

public class AmapGnss {
    private final Map<AmapLocationListener, LocationListener> listeners = new HashMap<>();

    private static LocationManager locationManager() {
        return (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void requestPassiveUpdates(final AmapLocationListener listener, AmapLooper looper) {
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AmapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        removePassiveUpdates(listener);
        listeners.put(listener, androidListener);
        locationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, androidListener, looper.looper);
    }

    public synchronized void removePassiveUpdates(AmapLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager().removeUpdates(androidListener);
        }
    }
}
