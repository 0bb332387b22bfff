package unnamed;

import android.location.Location;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * No-op LocationApi. Every query returns null, false, an empty string or a new empty list, and
 * every command does nothing, so callers must handle null results.
 */
public class NullLocationService implements LocationApi {
    public NullLocationService() {
    }

    @Nullable
    @Override
    public Location getLocation(boolean b) {
        // Null stands for "no location", and callers must check for it.
        return null;
    }

    @Nullable
    @Override
    public Location getLastKnownLocation(boolean b) {
        return null;
    }

    @Nullable
    @Override
    public LocationCache getLastLocationData() {
        return null;
    }

    @Nullable
    @Override
    public PoiResult searchPoi(String s, String s1, int i) {
        return null;
    }

    @Nullable
    @Override
    public GeoPoint getPoiItem(int i) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress getLastRegeocode(boolean b) {
        return null;
    }

    @Nullable
    @Override
    public RegeocodeAddress getRegeocodeAddress(boolean b, LatLonPoint latLonPoint) {
        return null;
    }

    @Override
    public RegeocodeAddress getAddressByLatLng(double v, double v1) {
        return null;
    }

    @Override
    public LocationCache getLocationData() {
        return null;
    }

    @Override
    public void setClientOption(ClientOption clientOption) {

    }

    @Override
    public void setOnceLocation(boolean b) {

    }

    @Override
    public String getApiKey() {
        // Empty strings rather than null, so string callers need no null check.
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode aMapLocationMode) {

    }

    /**
     * Lifecycle calls do nothing, so any order of init, start, stop and release is accepted.
     */
    @Override
    public void init() {

    }

    @Override
    public void startLocation() {

    }

    @Override
    public void setLocationCallback(LocationCallback locationCallback) {}

    @Override
    public void addLocationListener(LocationCallback locationCallback) {

    }

    @Override
    public void removeLocationListener(LocationCallback locationCallback) {

    }

    @Override
    public void clearLocationListener(LocationCallback locationCallback) {

    }

    @Override
    public void resetState() {

    }

    @Override
    public boolean hasPermission(String s) {
        // Reports that no permission is granted, for any name.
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

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // A new list on every call, so a caller may modify it without affecting other callers.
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
    public String getSdkVersion() {
        return "";
    }

    @Override
    public void clearCache() {

    }

    @Override
    public ClientOption getClientOption() {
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
    public void addLocationCallback(LocationCallback locationCallback) {

    }

    @Override
    public void removeLocationCallback(LocationCallback locationCallback) {

    }
}
