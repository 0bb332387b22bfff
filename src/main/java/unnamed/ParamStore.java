package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

/**
 * The navigation SDK's parameters (its custom cloud config, kept as given) and the system location
 * provider: init asks Android's LocationManager for gps and network fixes each second and hands
 * them to the listener, telling the callback first whether the fix was made offline (gps) and by
 * which provider.
 */
public class ParamStore {
    private static final ParamStore INSTANCE = new ParamStore();
    public String param;
    public LocationCallback callback;
    public LocationListener listener;
    public final LocationListener providerListener = this::onSystemLocation;

    public static ParamStore getInstance() {
        return INSTANCE;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void init(Context context, LocationListener listener) {
        this.listener = listener;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Each provider is asked on its own, so a device without gps still gets network fixes.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 1000L, 0f, providerListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void onSystemLocation(Location location) {
        if (callback != null) {
            callback.onProviderState(!LocationManager.NETWORK_PROVIDER.equals(location.getProvider()), location.getProvider());
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public interface LocationCallback {
        AMapLocation getLastLocation();

        void onProviderState(boolean isOffline, String provider);
    }
}
