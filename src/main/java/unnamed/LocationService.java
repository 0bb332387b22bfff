/*
 * Declares the location API the app uses. It covers the service's life cycle, listeners for
 * different kinds of fixes, cached and current-location lookups, reverse geocoding, POI search,
 * and a JSON channel and JS callback for the positioning engine. Callers depend only on this
 * interface, so implementations can be swapped.
 */
package unnamed;

import android.location.Location;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;

/**
 * The app's location (AmapLocationManager; NullLocationService when location is off): started and
 * stopped with the screen, listeners told of each fix, the route-sharing trace, current location
 * with fallbacks, reverse geocode and POI search.
 */
public interface LocationService {
    void init();

    void startLocation();

    void stopLocation();

    void release();

    void stopNavi();

    /**
     * Every kind of listener shares the LocationCallback type, with separate add methods for
     * continuous, one-shot, track and geocode fixes. Only continuous and track listeners can be
     * removed through this interface.
     */
    void addLocationListener(LocationCallback listener);

    void removeLocationListener(LocationCallback listener);

    void addOneShotListener(LocationCallback listener);

    void addTrackListener(LocationCallback listener);

    void removeTrackListener(LocationCallback listener);

    void addGeocodeListener(LocationCallback listener);

    void setLocationMode(AMapLocationClientOption.AMapLocationMode mode);

    void setBackgroundMode(boolean enabled);

    void setStateListener(ClientOption stateListener);

    ClientOption getStateListener();

    List<SCTXTraceLocation> getTraceLocations();

    Location getLocation(boolean useFallback);

    Location getCurrentLocation(boolean useFallback);

    GeoPoint getLocationWithinMinutes(int maxMinutes);

    LocationCache getSdkCache();

    LocationCache ensureLocationCache();

    void saveLastLocation();

    RegeocodeAddress getCurrentAddress(boolean withPoiType);

    /**
     * Longitude comes before latitude here, the reverse of LatLonPoint's constructor, which takes
     * latitude first.
     */
    RegeocodeAddress regeocodeLatLng(double longitude, double latitude);

    RegeocodeAddress regeocodeWithPoint(boolean withPoiType, LatLonPoint latLonPoint);

    String getAdCode();

    String getCityCode();

    String getCachedAdCode();

    PoiResult searchPoi(String city, String keyword, int pageSize);

    String getSdkTag();

    String getSdkUserId();

    void refreshEngine();

    boolean sendJsonToSdk(String jsonString);

    void setJsCallback(JsFunctionCallback callback);

    JsFunctionCallback getJsCallback();
}
