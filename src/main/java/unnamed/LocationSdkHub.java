/*
 * Process-wide hub between the location SDK and the app. start wires ParamStore to a callback that
 * serves the last accepted location and switches NaviStateManager between GPS and network modes.
 * onLocation, onGpsStatus and onGnssStatus feed in fixes and satellite counts. Every input method
 * ignores calls until start has run, and stop releases the navigation service's location manager
 * and re-arms start.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;

public class LocationSdkHub {

    public static final LocationSdkHub INSTANCE = new LocationSdkHub();

    /**
     * volatile because onLocation and the status methods read it without the lock that start and
     * stop hold.
     */
    public volatile boolean started = false;

    public int satelliteCount = 0;

    public AMapLocation lastLocation = null;

    public static LocationSdkHub getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, LocationListener locationListener){
        // Repeated start calls do nothing until stop clears the flag; the first caller's context
        // and listener are the ones used.
        if(!started){
            started = true;
            ParamStore.getInstance().init(context, locationListener);
            ParamStore.LocationCallback locationCallback = new ParamStore.LocationCallback() {
                @Override
                public AMapLocation getLastLocation() {
                    return lastLocation;
                }

                @Override
                public void onProviderState(boolean isOffline, String provider) {
                    // Offline with the GPS provider switches to GPS mode; online switches to
                    // network mode whatever the provider; offline with any other provider changes
                    // nothing.
                    if(isOffline){
                        if(LocationManager.GPS_PROVIDER.equals(provider)){
                            NaviStateManager.getInstance().onNaviModeChanged(LocationManager.GPS_PROVIDER);
                        }
                    }else{
                        NaviStateManager.getInstance().onNaviModeChanged(LocationManager.NETWORK_PROVIDER);
                    }
                }
            };
            ParamStore.getInstance().setCallback(locationCallback);
        }
    }

    public synchronized void stop(){
        if(started) {
            SCTXServiceManager.getService(IAMapNaviService.class).releaseLocManager();
        }
        // Cleared even if start never ran, so calling stop twice releases the location manager
        // only once.
        started = false;
    }

    public void onLocation(AMapLocation location) {
        if(!started || location == null) return;
        // Fixes with no provider are dropped before they can replace lastLocation.
        if(location.getProvider() == null) return;
        lastLocation = location;
        LocationEngine.reportLocation(location);
    }

    public void onGpsStatus(GpsStatus gpsStatus) {
       if(!started) return;
       satelliteCount = LocationEngine.countGpsSatellites(gpsStatus);
    }

    public void onGnssStatus(GnssStatus gnssStatus) {
        if(!started) return;
        // GnssStatus exists from API 24 (N), so the count is only updated there; a null status
        // keeps the previous count.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            if(gnssStatus != null) {
                satelliteCount = LocationEngine.countGnssSatellites(gnssStatus);
            }
        }
    }

    public int getSatelliteCount(){
        return satelliteCount;
    }
}
