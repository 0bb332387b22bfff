/*
 * Implements LocationService by answering every query with null, an empty string, false or a fresh
 * empty list, and by ignoring every command and listener. No state is kept, so setters never
 * change what later getters return, and calls may come in any order, including stop or release
 * before init. Callers must handle the null and empty results themselves.
 */
package unnamed;

import android.location.Location;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered through the router annotation as the single shared instance for the LocationService
 * interface.
 */
@RouterService(interfaces = {LocationService.class}, singleton = true)
public class NullLocationService implements LocationService {
    public NullLocationService() {
    }

    // Returns null whether or not useFallback is set, so callers get no location either way.
    @Nullable
    @Override
    public Location getLocation(boolean useFallback) {
        return null;
    }

    @Nullable
    @Override
    public Location getCurrentLocation(boolean useFallback) {
        return null;
    }

    @Nullable
    @Override
    public LocationCache getSdkCache() {
        return null;
    }

    @Nullable
    @Override
    public PoiResult searchPoi(String city, String keyword, int pageSize) {
        return null;
    }

    @Nullable
    @Override
    public GeoPoint getLocationWithinMinutes(int maxMinutes) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress getCurrentAddress(boolean withPoiType) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress regeocodeWithPoint(boolean withPoiType, LatLonPoint latLonPoint) {
        return null;
    }

    // Returns null like the methods above even though it carries no Nullable mark, so callers
    // still need a null check.
    @Override
    public RegeocodeAddress regeocodeLatLng(double longitude, double latitude) {
        return null;
    }

    // Despite its name it creates no cache and returns null, as getSdkCache does.
    @Override
    public LocationCache ensureLocationCache() {
        return null;
    }

    @Override
    public void setStateListener(ClientOption clientOption) {

    }

    @Override
    public void setBackgroundMode(boolean enabled) {

    }

    @Override
    public String getSdkTag() {
        return "";
    }

    @Override
    public String getSdkUserId() {
        return "";
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode aMapLocationMode) {

    }

    @Override
    public void init() {

    }

    @Override
    public void startLocation() {

    }

    // Listeners passed here and to the add methods below are dropped, so no callback is ever
    // invoked and removal has nothing to undo.
    @Override
    public void addOneShotListener(LocationCallback locationCallback) {}

    @Override
    public void addLocationListener(LocationCallback locationCallback) {

    }

    @Override
    public void removeLocationListener(LocationCallback locationCallback) {

    }

    @Override
    public void addGeocodeListener(LocationCallback locationCallback) {

    }

    @Override
    public void refreshEngine() {

    }

    @Override
    public boolean sendJsonToSdk(String jsonString) {
        // Takes no JSON, whatever is sent.
        return false;
    }

    @Override
    public void stopLocation() {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public void release() {

    }

    // A new ArrayList is built on each call, so a caller can add to it without affecting other
    // callers.
    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        return new ArrayList<>();
    }

    @Override
    public String getAdCode() {
        return "";
    }

    @Override
    public String getCityCode() {
        return "";
    }

    @Override
    public String getCachedAdCode() {
        return "";
    }

    @Override
    public void saveLastLocation() {

    }

    // Returns null even after setStateListener, since that setter stores nothing; setJsCallback
    // and getJsCallback behave the same way.
    @Override
    public ClientOption getStateListener() {
        return null;
    }

    @Override
    public void setJsCallback(JsFunctionCallback jsFunctionCallback) {

    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return null;
    }

    @Override
    public void addTrackListener(LocationCallback locationCallback) {

    }

    @Override
    public void removeTrackListener(LocationCallback locationCallback) {

    }
}
