// Stand-in for the AMap location SDK's client: hands on to Android's LocationManager (gps and/or
// network by the option's mode, at its interval) and gives each fix to the listener as an
// AMapLocation (error code 0); without location permission it reports error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    public static final int ERROR_NO_PERMISSION = 12;
    public static String apiKey;

    private final LocationManager locationManager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;
    private final LocationListener systemListener = this::deliver;

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The key is only stored and is never checked or sent anywhere, whereas the SDK authenticates
     * it and reports a key error on the fix when the check fails.
     */
    public static void setApiKey(String key) {
        apiKey = key;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            stopLocation();
            startLocation();
        }
    }

    public void startLocation() {
        started = true;
        try {
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            started = false;
            AMapLocation error = new AMapLocation("");
            error.setErrorCode(ERROR_NO_PERMISSION);
            error.setErrorInfo(e.getMessage());
            error.setTime(System.currentTimeMillis());
            if (listener != null) {
                listener.onLocationChanged(error);
            }
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(systemListener);
    }

    /** Stops updates and drops the listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public AMapLocation getLastKnownLocation() {
        if (lastLocation == null) {
            try {
                for (String provider : providers()) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                        lastLocation = toAMapLocation(location);
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return lastLocation;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        lastLocation = toAMapLocation(location);
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(lastLocation);
        }
    }

    private static AMapLocation toAMapLocation(Location location) {
        // Latitude and longitude are copied from Android's fix as they are, with no coordinate
        // conversion. The SDK gives fixes in its own coordinate system within mainland China.
        AMapLocation result = new AMapLocation(location);
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        // Every non-GPS fix is reported as the Wi-Fi type, whereas the SDK also tells cell, cached
        // and other location types apart.
        result.setLocationType(gps ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        result.setSatellites(location.getExtras() != null ? location.getExtras().getInt("satellites") : 0);
        result.setGpsAccuracyStatus(gps && location.getAccuracy() <= 20f ? AMapLocation.GPS_ACCURACY_GOOD : AMapLocation.GPS_ACCURACY_BAD);
        return result;
    }
}
