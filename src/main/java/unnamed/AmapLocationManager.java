/*
 * Runs the app's location service: it starts an SCTX location service and a separate location
 * engine, takes fixes from two listeners, caches them and passes them on to registered callbacks.
 * SCTX fixes are logged in JSON batches, filtered into a bounded trace queue under the rules of
 * the ClientOption in stateListener, stored in navigationCache and sent to track and geocode
 * callbacks. Fixes from the system LocationListener go to locationCache and to the location and
 * one-shot callbacks. init checks the fine-location permission, then initSdk starts the SDKs and a
 * HandlerThread; tasks for the GpsStatusMonitor wait in pendingTasks until that thread's looper is
 * ready. Location lookups fall back from the live cache to the service's last known fix, then the
 * map camera, then SharedPreferences, and reverse geocoding, POI search and error reporting are
 * built on top of these.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXLocationService;
import com.amap.sctx.service.interfaces.SCTXLocationListener;
import com.amap.sctx.service.interfaces.attribute.SCTXLocation;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RouterService(interfaces = {LocationService.class}, priority = 100, singleton = true)
public class AmapLocationManager implements LocationService {
    // Filled by the system LocationListener and read first by getLocation, getCurrentLocation,
    // getLocationWithinMinutes and saveLastLocation.
    public final LocationCache locationCache;
    public final List<LocationCallback> locationListeners;
    public final List<LocationCallback> trackListeners;
    public final List<LocationCallback> oneShotListeners;
    public final List<LocationCallback> geocodeListeners;
    // Filled only by SCTX fixes whose error code is 0, and handed out by getSdkCache.
    public final LocationCache navigationCache;
    // Trace of accepted SCTX fixes, oldest first, built by handleLocation and converted by
    // getTraceLocations.
    public final Queue<AMapLocation> recentLocations;
    // Time of the last fix accepted into the trace. It starts at 0, so the first fix passes the
    // minimum-interval check whenever its timestamp is larger than that interval.
    public long lastFixTime;
    public JsFunctionCallback jsCallback;
    public boolean initialized;
    // Set by startLocation and cleared by stopLocation and release, so a second startLocation call
    // while running does nothing.
    public boolean locating;
    // Stays null until LocationThread's looper is prepared. It is read and written only while
    // holding the pendingTasks lock.
    public Handler handler;
    public LocationThread locationThread;
    // Holds worker tasks posted before the handler exists. This list also serves as the lock for
    // handler and for creating locationThread.
    public final List<Runnable> pendingTasks;
    public AMapLocation lastLocation;
    public GpsStatusMonitor worker;
    // Receives the signal strength in dBm from signalListener, which is only registered below API
    // 22.
    public int locationStatus;
    public boolean reportErrors;
    public TelephonyManager telephonyManager;
    public PhoneStateListener signalListener;
    public String cachedAdCode;
    public GeocodeSearch geocodeSearch;
    // When null or disabled, handleLocation keeps no trace, but caching and listener callbacks
    // still happen.
    public ClientOption stateListener;
    // Cycles through 1, 2 and 3 so the log sampler can keep one fix in three.
    public int updateCounter;
    // These three flags limit LocationSdkError events to one per error code.
    public boolean errorCode6Reported;
    public boolean errorCode8Reported;
    public boolean errorCode20Reported;
    public SCTXLocationListener sctxListener;
    public LocationListener systemLocationListener;
    public final LocationEngine locationEngine;
    public final ISCTXLocationService locationService;
    public final LocationOptionBuilder clientOption;

    public AmapLocationManager() {
        this.locationCache = new LocationCache();
        this.locationListeners = new ArrayList<>();
        this.trackListeners = new ArrayList<>();
        this.oneShotListeners = new ArrayList<>();
        this.geocodeListeners = new ArrayList<>();
        this.navigationCache = new LocationCache();
        this.recentLocations = new LinkedBlockingQueue<>();
        this.lastFixTime = 0L;
        this.initialized = false;
        this.handler = null;
        this.locationThread = null;
        this.pendingTasks = new ArrayList<>();
        this.updateCounter = 0;
        // Receives every SCTX fix, logs it, and on success feeds the trace, the navigation cache,
        // LocationSdkHub and the listeners.
        this.sctxListener = new SCTXLocationListener() {
            public List<JSONObject> recentJsonRecords = new ArrayList<>();

            public SimpleDateFormat dateFormat;

            {
                // A fixed locale keeps the logged timestamps in the same format whatever the
                // device locale is.
                this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            }

            @Override
            public void onLocationChanged(SCTXLocation location) {
                if (location != null) {
                    logLocationJson(location);
                    int errorCode = location.getErrorCode();
                    // Error code 0 is a usable fix. Any other code goes only to
                    // reportLocationError, so caches and listeners never see failed fixes.
                    if (errorCode == 0) {
                        handleLocation(location);
                        navigationCache.update(location);
                        LocationSdkHub.getInstance().onLocation(location);

                        for (LocationCallback callback : trackListeners) {
                            callback.onLocation(location);
                        }

                        Iterator<LocationCallback> callbackIterator = geocodeListeners.iterator();

                        while (callbackIterator.hasNext()) {
                            LocationCallback callback = callbackIterator.next();
                            callback.onLocation(location);
                        }

                        // Geocode listeners are one-shot: they are dropped after their first
                        // successful fix. Failed fixes leave them registered and still waiting.
                        geocodeListeners.clear();
                    } else {
                        reportLocationError(errorCode, location);
                    }

                }
            }

            // Records are collected and logged in batches of 15; with the option enabled only every third fix is kept
            public final void logLocationJson(AMapLocation location) {
                if (isLocationOptEnabled()) {
                    // Trace of the counter: 0 becomes 1 and the fix is kept; 2 and 3 are skipped;
                    // 4 drops to 1 and the fix is kept again. So the 1st, 4th and 7th fixes are
                    // logged.
                    updateCounter++;
                    if (updateCounter > 3) updateCounter -= 3;
                    if (updateCounter % 3 == 1) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("actionCode", "111105002");
                            jsonObject.put("lat", String.format(Locale.getDefault(), "%.6f", location.getLatitude()));
                            jsonObject.put("lon", String.format(Locale.getDefault(), "%.6f", location.getLongitude()));
                            jsonObject.put("s", String.format(Locale.getDefault(), "%.2f", location.getSpeed()));
                            jsonObject.put("p", location.getProvider());
                            jsonObject.put("lt", location.getLocationType());
                            jsonObject.put("e", location.getErrorCode());
                            jsonObject.put("gas", location.getGpsAccuracyStatus());
                            jsonObject.put("mk", location.isMock());
                            jsonObject.put("acc", String.format(Locale.getDefault(), "%.2f", location.getAccuracy()));
                            jsonObject.put("at", dateFormat.format(location.getTime()));
                            jsonObject.put("t", dateFormat.format(new Date(System.currentTimeMillis())));
                            recentJsonRecords.add(jsonObject);
                            // After 15 records, all of them are wrapped as {"data": [...]}, sent
                            // to ActionLogger in one message, and the list starts empty again.
                            if (recentJsonRecords.size() == 15) {
                                JSONObject bundleJson = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                Iterator<JSONObject> iterator = recentJsonRecords.iterator();
                                while (iterator.hasNext()) {
                                    JSONObject json = iterator.next();
                                    jsonArray.put(json);
                                }

                                bundleJson.put("data", jsonArray);
                                ActionLogger.log("sdk", "YYLocation", bundleJson.toString());
                                recentJsonRecords.clear();
                            }
                        } catch (JSONException e) {
                            ErrorReporter.report(e);
                        }
                    }
                } else {
                    // With the option off, every fix is recorded, and batches still go out every
                    // 15 records.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("actionCode", "111105002");
                        jsonObject.put("lat", String.format(Locale.getDefault(), "%.6f", location.getLatitude()));
                        jsonObject.put("lon", String.format(Locale.getDefault(), "%.6f", location.getLongitude()));
                        jsonObject.put("s", String.format(Locale.getDefault(), "%.2f", location.getSpeed()));
                        jsonObject.put("p", location.getProvider());
                        jsonObject.put("lt", location.getLocationType());
                        jsonObject.put("e", location.getErrorCode());
                        jsonObject.put("gas", location.getGpsAccuracyStatus());
                        jsonObject.put("mk", location.isMock());
                        jsonObject.put("acc", String.format(Locale.getDefault(), "%.2f", location.getAccuracy()));
                        jsonObject.put("at", dateFormat.format(location.getTime()));
                        jsonObject.put("t", dateFormat.format(new Date(System.currentTimeMillis())));
                        recentJsonRecords.add(jsonObject);
                        if (recentJsonRecords.size() == 15) {
                            JSONObject bundleJson = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            Iterator<JSONObject> iterator = recentJsonRecords.iterator();
                            while (iterator.hasNext()) {
                                JSONObject json = iterator.next();
                                jsonArray.put(json);
                            }

                            bundleJson.put("data", jsonArray);
                            ActionLogger.log("sdk", "YYLocation", bundleJson.toString());
                            recentJsonRecords.clear();
                        }
                    } catch (JSONException e) {
                        ErrorReporter.report(e);
                    }
                }
            }

            public final void handleLocation(AMapLocation location) {
                // Each check below rejects a fix without touching the queue, lastFixTime or
                // lastLocation.
                if (stateListener == null || !stateListener.isEnabled()) {
                    return;
                }
                // A larger accuracy value is a worse fix. For example, with a limit of 50, a fix
                // reporting 80 is dropped.
                if (location.getAccuracy() > stateListener.getMinAccuracy()) {
                    return;
                }

                // The interval is measured from the last accepted fix, not from the last fix
                // received. So fixes rejected for other reasons do not reset the interval.
                long timeDiff = location.getTime() - lastFixTime;

                if (timeDiff < stateListener.getMinInterval()) {
                    return;
                }
                // Only exact coordinate equality counts as the same place; a fix that moved by the
                // smallest amount is kept.
                if (stateListener.isFilterSameLocation() && lastLocation != null && isSameAsLastLocation(location)) {
                    return;
                }

                // lastLocation is the newest queued fix, so the gap is measured from the newest
                // entry. A longer gap empties the queue and starts a new trace.
                AMapLocation previousLocation = lastLocation;

                if (previousLocation != null) {
                    long timeDiffFromQueue = location.getTime() - previousLocation.getTime();
                    if (timeDiffFromQueue > stateListener.getMaxTimeGap()) {
                        recentLocations.clear();
                    }
                }

                // Only one entry is removed per offer. Starting from empty, the queue grows until
                // it holds maxQueueSize + 1 entries, then stays at that length as each new fix
                // replaces the oldest.
                if (recentLocations.size() > stateListener.getMaxQueueSize()) {
                    recentLocations.poll();
                }

                recentLocations.offer(location);
                // Both fields move together, so the interval check and the gap check always refer
                // to the same newest queued fix.
                lastFixTime = location.getTime();
                lastLocation = location;
            }

            public final boolean isSameAsLastLocation(AMapLocation location) {
                // Exact double comparison; lastLocation is known to be non-null because the caller
                // checks it first.
                return lastLocation.getLatitude() == location.getLatitude() &&
                        lastLocation.getLongitude() == location.getLongitude();
            }
        };
        this.locationEngine = new LocationEngine(AMapAppGlobal.getApplication());
        // Handed to LocationSdkHub in initSdk; its fixes update locationCache and reach location
        // and one-shot callbacks.
        this.systemLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    locationCache.update(location);
                    for (final LocationCallback callback : locationListeners) {
                        callback.onLocation(location);
                    }
                    for (final LocationCallback callback : oneShotListeners) {
                        callback.onLocation(location);
                    }
                    // One-shot callbacks are notified once, on the next non-null fix, and then
                    // removed.
                    oneShotListeners.clear();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The listener is attached before the options are set. The options ask for high-accuracy,
        // continuous fixes every 1000 ms; starting the fixes happens later, in initSdk and
        // startLocation.
        this.locationService = SCTXServiceManager.getService(ISCTXLocationService.class);
        locationService.addLocationListener(sctxListener);
        this.clientOption = new LocationOptionBuilder();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setInterval(1000L);
        clientOption.setOnceLocation(false);
        locationService.setLocationOption(clientOption.build());

        try {
            geocodeSearch = new GeocodeSearch(AMapAppGlobal.getApplication());
        } catch (AMapException e) {
            reportSdkError(e);
            ErrorReporter.report(e);
        }

        // The signal-strength listener is only set up below API 22. Elsewhere telephonyManager and
        // signalListener stay null, and release checks for that.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            telephonyManager = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            signalListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    super.onSignalStrengthsChanged(signalStrength);
                    try {
                        // getDbm is looked up by reflection. Any failure, including a missing
                        // method or an unboxing error, is reported and leaves locationStatus
                        // unchanged.
                        Object dbm = signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                        locationStatus = (Integer) dbm;
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            };
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        // Read once now and read again on every config change, so reportLocationError follows the
        // current setting.
        reportErrors = AppSettings.isErrorReportEnabled();
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        configService.registerCallback(new ConfigCallback() {
            @Override
            public void onConfigChanged() {
                reportErrors = AppSettings.isErrorReportEnabled();
            }
        });
    }

    @Override
    public String getSdkTag() {
        return locationEngine.getTag();
    }

    @Override
    public void setStateListener(ClientOption stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public ClientOption getStateListener() {
        return stateListener;
    }

    @Override
    public String getSdkUserId() {
        return locationEngine.getUserId();
    }

    @Override
    public void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        // If the requested mode is already set, the method returns early and the option is not
        // pushed to the service again.
        if (clientOption.build().getLocationMode().compareTo(mode) == 0) {
            return;
        }
        clientOption.setLocationMode(mode);
        locationService.setLocationOption(clientOption.build());
    }

    @Override
    public void setBackgroundMode(boolean enabled) {
    }

    @Override
    public void addOneShotListener(final LocationCallback listener) {
        if (listener == null)
            return;
        oneShotListeners.add(listener);
    }

    @Override
    public void addTrackListener(LocationCallback listener) {
        if (listener == null)
            return;
        trackListeners.add(listener);
    }

    @Override
    public void addGeocodeListener(LocationCallback listener) {
        if (listener == null)
            return;
        geocodeListeners.add(listener);
    }

    @Override
    public void addLocationListener(LocationCallback listener) {
        if (listener == null)
            return;
        locationListeners.add(listener);
    }

    @Override
    public void saveLastLocation() {
        // Only the system-listener cache is persisted. Floats keep about seven significant digits,
        // so a saved latitude such as 39.904211 comes back off by a few millionths of a degree.
        Location location = locationCache.get();
        if (location == null)
            return;
        KeyValueStore store = ServiceLocator.getService(KeyValueStore.class);
        SharedPreferences sp = store.get("SharedPreferences");
        sp.edit().putFloat("sp_key_cache_latitude", (float) location.getLatitude())
        .putFloat("sp_key_cache_lontitude", (float) location.getLongitude()).apply();
    }

    @Override
    public synchronized void init() {
        // A result of 0 means permission granted. Without it, nothing starts and initialized stays
        // false, so a later init after the grant does the full setup.
        if (ContextCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return;
        }
        initSdk();
        startLocation();
    }

    @Override
    public void setJsCallback(JsFunctionCallback callback) {
        this.jsCallback = callback;
    }

    @Override
    public List<SCTXTraceLocation> getTraceLocations() {
        // The queue is walked in insertion order, so the returned trace runs from oldest to
        // newest.
        Queue<AMapLocation> recentLocations = this.recentLocations;
        List<SCTXTraceLocation> list = new ArrayList<SCTXTraceLocation>();
        for (Object obj : recentLocations) {
            AMapLocation item = (AMapLocation) obj;
            SCTXTraceLocation traceItem = new SCTXTraceLocation();
            traceItem.setAccuracy(item.getAccuracy());
            traceItem.setDirection(item.getBearing());
            traceItem.setHeight(item.getAltitude());
            traceItem.setLocatetime(item.getTime());
            traceItem.setSpeed(item.getSpeed());
            traceItem.setLocation(new LatLng(item.getLatitude(), item.getLongitude()));
            list.add(traceItem);
        }
        return list;
    }

    @Override
    public JsFunctionCallback getJsCallback() {
        return jsCallback;
    }

    @Override
    public LocationCache getSdkCache() {
        return navigationCache;
    }

    @Override
    public void refreshEngine() {
        locationEngine.refresh();
    }

    @Override
    public Location getLocation(boolean useFallback) {
        // Lookup order is the system-listener cache first, then the SCTX service's last known
        // location.
        Location cached = locationCache.get();
        if (cached == null) {
            cached = locationService.getLastKnownLocation();
        }
        // When useFallback is true, each branch below ends with a non-null Location.
        if (cached == null && useFallback) {
            // Fall back to the map camera target, then to the persisted location
            MapHolder holder = ((MapContext) ActivityProvider.getInstance()).getMapHolder();
            AMap map = null;
            if (holder != null) {
                map = holder.getMap();
            }
            // The camera target is wrapped in a Location with the provider "network" and no time
            // or accuracy set.
            Location reconstructed = new Location("network");
            if (map != null) {
                LatLng latLng = map.getCameraPosition().target;
                if (latLng != null) {
                    reconstructed.setLatitude(latLng.latitude);
                    reconstructed.setLongitude(latLng.longitude);
                    cached = reconstructed;
                } else {
                    cached = getCachedLocation();
                }
            } else {
                // With no map holder, this returns the persisted location.
                cached = getCachedLocation();
            }
        }
        return cached;
    }

    @Override
    public Location getCurrentLocation(boolean useFallback) {
        Location cached = locationCache.get();
        if (cached == null) {
            cached = locationService.getLastKnownLocation();
        }
        if (cached == null && useFallback) {
            cached = getCachedLocation();
        }
        return cached;
    }

    // Returns a point only if the freshest fix is recent enough, then takes the coordinates from
    // getLocation(true), which may come from a fallback source.
    @Override
    public GeoPoint getLocationWithinMinutes(int maxMinutes) {
        long currentTime;
        Location cached = locationCache.get();
        if (cached == null) {
            cached = locationService.getLastKnownLocation();
        }
        if (cached != null) {
            currentTime = cached.getTime();
        } else {
            currentTime = 0;
        }
        // For example, maxMinutes 5 allows an age up to 300000 ms. With no fix, currentTime is 0,
        // so any positive limit fails and null is returned. A limit of 0 or less skips the age
        // check.
        if (maxMinutes <= 0 || System.currentTimeMillis() - currentTime <= maxMinutes * 60000) {
            Location location = getLocation(true);
            if (location != null) {
                return new GeoPoint(location.getLatitude(), location.getLongitude());
            }
            return null;
        }
        return null;
    }

    // Always returns a Location. The has_location extra tells callers whether both keys were
    // really stored or the coordinates are the 0.0 defaults.
    public Location getCachedLocation() {
        KeyValueStore store = ServiceLocator.getService(KeyValueStore.class);
        SharedPreferences sp = store.get(PreferenceName.SharedPreferences.toString());
        boolean hasLocation = sp.contains("sp_key_cache_latitude") && sp.contains("sp_key_cache_lontitude");
        double latitude = sp.getFloat("sp_key_cache_latitude", 0.0f);
        double longitude = sp.getFloat("sp_key_cache_lontitude", 0.0f);
        Location location = new Location("");
        // A new Location may have no extras, so a fresh Bundle is made when needed.
        Bundle bundle = location.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("has_location", hasLocation);
        location.setExtras(bundle);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Override
    public RegeocodeAddress getCurrentAddress(boolean withPoiType) {
        Location currentLocation = getCurrentLocation(true);
        if (currentLocation != null) {
            RegeocodeAddress address = regeocodeWithPoint(withPoiType, new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
            if (address != null && !TextUtils.isEmpty(address.getAdCode())) {
                cachedAdCode = address.getAdCode();
                KeyValueStore store = ServiceLocator.getService(KeyValueStore.class);
                PrefsEditor sp = store.get("sp_key_cache_adcode_name");
                sp.putString("sp_key_cache_adcode", cachedAdCode);
                sp.putLong("sp_key_cache_adcode_time", System.currentTimeMillis());
                return address;
            }
            return address;
        }
        return null;
    }

    @Override
    public RegeocodeAddress regeocodeLatLng(double longitude, double latitude) {
        // The guard forces callers onto a background thread, because this call waits for the
        // geocoding result before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }
        // Parameters arrive as longitude, then latitude, but LatLonPoint takes latitude first; the
        // search radius is 200.
        RegeocodeQueryBuilder query = new RegeocodeQueryBuilder(new LatLonPoint(latitude, longitude), 200.0f, "autonavi");
        query.setExtensions("all");
        try {
            return geocodeSearch.getFromLocation(query.getQuery());
        } catch (AMapException e) {
            reportSdkError(e);
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public RegeocodeAddress regeocodeWithPoint(boolean withPoiType, LatLonPoint latLonPoint) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, "autonavi");
        if (withPoiType) {
            // A POI type filter is added to the query only when asked for.
            query.setPoiType("190500");
        }
        try {
            return geocodeSearch.getFromLocation(query);
        } catch (AMapException e) {
            return null;
        }
    }

    @Override
    public String getAdCode() {
        // Runs a reverse geocode on every call through getCurrentAddress, so the same main-thread
        // rule applies here.
        RegeocodeAddress addressResult = getCurrentAddress(true);
        String adCode = null;
        if (addressResult != null) {
            adCode = addressResult.getAdCode();
        }
        return adCode;
    }

    @Override
    public String getCityCode() {
        RegeocodeAddress addressResult = getCurrentAddress(true);
        String cityCode = null;
        if (addressResult != null) {
            cityCode = addressResult.getCityCode();
        }
        return cityCode;
    }

    @Override
    public String getCachedAdCode() {
        String adCodeCache;
        if (!TextUtils.isEmpty(cachedAdCode)) {
            adCodeCache = cachedAdCode;
            return adCodeCache;
        } else {
            KeyValueStore store = ServiceLocator.getService(KeyValueStore.class);
            SharedPreferences sp = store.get("sp_key_cache_adcode_name");
            adCodeCache = sp.getString("sp_key_cache_adcode", "");
            long cacheTime = sp.getLong("sp_key_cache_adcode_time", 0L);
            int cacheHours = AppSettings.getCacheHours();
            long maxCacheTime = cacheHours * 3600000L;
            if (System.currentTimeMillis() - cacheTime > maxCacheTime) {
                return null;
            }
            return adCodeCache;
        }
    }

    @Override
    public void stopNavi() {
    }

    @Override
    public PoiResult searchPoi(String city, String keyword, int pageSize) {
        // Empty arguments are checked before the thread check, so they return null even on the
        // main thread.
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("location thread error");
        }
        PoiSearchTask.SearchQuery query = new PoiSearchTask.SearchQuery(keyword, "", city);
        query.setExtensions("all");
        query.setPageSize(pageSize);
        // Only the first page of results is fetched, with up to pageSize items.
        query.setPageNum(1);
        PoiSearchTask poiSearch = new PoiSearchTask(AMapAppGlobal.getApplication(), query);
        try {
            return poiSearch.search();
        } catch (AMapException e) {
            reportSdkError(e);
            ErrorReporter.report(e);
            return null;
        }
    }

    @Override
    public LocationCache ensureLocationCache() {
        LocationCache cache = locationCache;
        if (cache.get() == null) {
            Location location = locationService.getLastKnownLocation();
            if (location != null) {
                cache.set(location, location.getTime());
            }
        }
        return cache;
    }

    @Override
    public void release() {
        synchronized (this) {
            if (initialized) {
                synchronized (pendingTasks) {
                    if (handler != null) {
                        // Queued worker messages are cleared before the stop task is posted, so
                        // the stop task itself is not removed. If the handler does not exist yet,
                        // the stop task waits in pendingTasks instead.
                        handler.removeCallbacksAndMessages(null);
                        pendingTasks.clear();
                    }
                }
                runOnWorker(() -> stopWorkerTask());
                locationService.setLocationOption(clientOption.build());
                locationService.stopLocation();
                locationEngine.stop();
                locationEngine.destroy();
                LocationSdkHub.getInstance().stop();
                // signalListener is non-null only when the constructor also set telephonyManager.
                if (signalListener != null) {
                    telephonyManager.listen(signalListener, 0);
                }
            }
            // Cleared even when init never completed, so a later init runs initSdk again and
            // startLocation starts again. The worker thread itself is kept and reused.
            initialized = false;
            locating = false;
        }
    }

    private void startWorkerTask() {
        worker.startListening();
    }

    private void stopWorkerTask() {
        worker.stopListening();
    }

    @Override
    public void removeLocationListener(LocationCallback listener) {
        if (listener == null)
            return;
        locationListeners.remove(listener);
    }

    @Override
    public void removeTrackListener(LocationCallback listener) {
        if (listener == null)
            return;
        trackListeners.remove(listener);
    }

    @Override
    public boolean sendJsonToSdk(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            return locationEngine.send(json);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    @Override
    public synchronized void startLocation() {
        if (locating) {
            return;
        }
        locating = true;

        locationService.startLocation();
        locationEngine.start();
        runOnWorker(() -> startWorkerTask());
    }

    // Tasks posted before the worker thread is ready are queued and posted once its looper is prepared
    public final void runOnWorker(Runnable task) {
        // Holding the lock means a task cannot be added after onLooperPrepared has already drained
        // the list, which would leave it never run.
        synchronized (pendingTasks) {
            if (handler == null) {
                pendingTasks.add(task);
            } else {
                handler.post(task);
            }
        }
    }

    @Override
    public synchronized void stopLocation() {
        locating = false;
        runOnWorker(() -> stopWorkerHandler());
        locationService.stopLocation();
        locationEngine.stop();
    }

    // The setup body runs only when initialized is false; initialized becomes true at the end
    // either way.
    public void initSdk() {
        if (!initialized) {
            String customKey = AppSettings.getCustomKey();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("actionCode", "111201002");
                jsonObject.put("value", "AMapNaviCustomCloud result:" + "success");
                // A failure to log this analytics event is ignored and does not block
                // initialization.
                ServiceLocator.getService(AnalyticsService.class).logEvent("initMapView", jsonObject.toString());
            } catch (Exception ignored) {
            }

            // When no custom key is configured, a fixed built-in value is passed to ParamStore
            // instead.
            if (TextUtils.isEmpty(customKey)) {
                customKey = "==QfzojI0B3bflXYsBnchNmIsMjOi4WahJHdzVmcfRWYvJ3buJCL9JjLwojItlHciwSM6ICbsFmI7pjIu9WazVnZfdXY5JCLzojIyQHcv91ZulmbyVHdiwyM6IiM0B3bfxWZu5Wd0JCLzojI0B3bfxWZu5Wd0JCL9BjOi4USEJCLwojIEdkTSJCLwojIT1UWiwCM6IiVNBlIsAjOikkUONlIsAjOiU0QTJCLyojIQ1UTiwCM6IiUJVkIsAjOiI1VTJCLwojION0UTJCLwojIQ1ESiwCM6ICRBhkIsEjOiYETHNlIsAjOiI1VOJCLiAjLyIiOiIVRW9lIsAjOiMVTBJCLwojINdkTTJCLwojIB10UiwCM6IyUPNkIsAjOi0UWQJCLdljN2EDNyQzMxwSOzUTM0IDNzEDL3MTNxQjM0MTMbpjIHlkRO90QfJCLwojIJl1UiwCM6ICUTFkIsAjOiQUWQJCLwojIS5EViwCM6ICRH50QiwCM6ISVMxkIsAjOiUERSJCLwojIQB1UiwCM6ISSExkIsAjOi40QTRlIsAjOikkUVJCLwojITB1RiwCM6IyQUVlIsAjOiYVTZJCLwojIU1UWiwCM6ISQUNlIsAjOiIlVFJye6IiMrNWYiRXZn9lcrNmIsMjOiUGd19mclJ3Xp9WYfVGd19mciwyM6Iyay92dfJHZ2JCL9djOiUGc5R3dhlnIsIiI6IiclZnI7pjI3FWeflXY3RHblJmIscjOiIzdhl3Xy52ciwyM6Iiclh2Y0l2dz91ay92d0VmbiwyM6IibvlGdhdWa2FmbflmZpdnIsMjOiQXatlGbfVGbpR3XzBXciwSf4IzMzgDN4YjM6ICRH5kUiwCOyMzM4QDO2IjOiMVTZJCL4IzMzgDN4YjM6IiUORlIsgjMzMDO0gjNyojIOFETiwCOyMzM4QDO2IjOiQ0RONkIsgjMzMDO0gjNyojIFN0UiwCOyMzM4QDO2IjOiAFUTJCL4IzMzgDN4YjM6ISSExkIsgjMzMDO0gjNyojISd1UiwCOyMzM4QDO2IjOiMFUHJCL4IzMzgDN4YjM6ICRH5kIsgjMzMDO0gjNyojIQ1ESiwCOyMzM4QDO2IjOiQUQIJCLwMzMzgDN4YjM6IiRMd0UiwCOyMzM4QDO2IjOiI1VOJCL4IzMzgDN4YjM6ISTH50UiwCOyMzM4QDO2IjOiEUTTJCL4IzMzgDN4YjM6IyUPNkIsgjMzMDO0gjNyojIW1UWiwCOyMzM4QDO2IjOiQVTZJCL4IzMzgDN4YjM6ISQUNlIsgjMzMDO0gjNyojISZVRiwiN1QTNzQDO2IjOiQVSMJCL2UDN1MDN4YjM6ICRSJkIsYTN0UzM0gjNyojIW9UTiwiN1QTNzQDO2IjOiQ0MBJCL2UDN1MDN4YjM6ISRNRlIsYTN0UzM0gjNyojION0UTJCL2UDN1MDN4YjM6ISTTNlIsYTN0UzM0gjNyojIWN1RiwiN1QTNzQDO2IjOiYEVQVlIsYTN0UzM0gjNyojIId0RiwiN1QTNzQDO2IjOi4USEJCL2UDN1MDN4YjM6IyQH1kIsYTN0UzM0gjNyojID1kTiwiN1QTNzQDO2IjOiEUTOJCL2UDN1MDN4YjM6IyUI9EViwiN1QTNzQDO2IjOik0UJJCL2UDN1MDN4YjM6ICVS9kIsYTN0UzM0gjNyojIJJFRWJCL2UDN1MDN4YjM6ICVFNlIsYTN0UzM0gjNyojITh0TTJCL2UDN1MDN4YjM6ISTH5kIsYTN0UzM0gjNyojIQ1UTiwiN1QTNzQDO2IjOi0ENXJCL2UDN1MDN4YjM6IiQDBlIsYTN0UzM0gjNyojIEF0RiwiN1QTNzQDO2IjOiMUTNJCLiAjLxIiOiIXZ2JCL2UDN1MDN4YjM6IiUZdkIsYTN0UzM0gjNyojIWRUTiwiN1QTNzQDO2IjOiMFTTJCL2UDN1MDN4YjM6ICVQVlIsYTN0UzM0gjNyojISx0UiwiN1QTNzQDO2IjOiIFSNJCL2UDN1MDN4YjM6ICVIdkIsYTN0UzM0gjNyojION0UUJCL2UDN1MDN4YjM6IiUINkIsYTN0UzM0gjNyojIPRUQiwiN1QTNzQDO2IjOi8ETDJCL2UDN1MDN4YjM6IyUQNkIsYTN0UzM0gjNyojITJFRiwiN1QTNzQDO2IjOiIFUBJCL2UDN1MDN4YjM6IyUDNlIsYTN0UzM0gjNyojIQN0UiwiN1QTNzQDO2IjOiQkUOJCL2UDN1MDN4YjM6IiRMdkIsYTN0UzM0gjNyojIIRVQQJye6IyZvx2Xyt2YiwyM6ISZsdmbh91ay92d0VmbiwyM6IiMrNWYyR3XrJ3b3RXZuJCLzojIrNWYyR3XrJ3b3RXZuJCLzojIyIXZoNGdpd3cf9Gd1F2XrJ3b3RXZuJCLzojIyVGajRXa3N3XvRXdh91ay92d0VmbiwyM6Iibvt2YlJHZhVGZflmZpdnIscjOicXZu91dhl3Xy9mcyVmIscjOiQHcv91dhl3Xy9mcyVmIsMjOiUGd19mclJ3XkF2byBXasNnIsMjOiwWYudWaz91ahV2dfRncvBXZyJye";
            }
            ParamStore.getInstance().setParam(customKey);
            DriverRouteManager.setDebugEnabled(AppSettings.isDebugMode(), false);
            // System fixes reach systemLocationListener through LocationSdkHub, which is started
            // here.
            LocationSdkHub.getInstance().start(AMapAppGlobal.getApplication(), systemLocationListener);
            locationService.startLocation();
            locationEngine.start();

            // Only one LocationThread is ever created. Later init cycles after release reuse the
            // running thread and its handler.
            synchronized (this.pendingTasks) {
                if (this.locationThread == null) {
                    this.locationThread = new LocationThread("LocationSDK");
                    this.locationThread.start();
                }
            }
        }

        this.initialized = true;
    }

    // A HandlerThread whose looper runs all GpsStatusMonitor start and stop tasks.
    public final class LocationThread extends HandlerThread {
        public LocationThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            Looper looper = getLooper();
            // The worker is created before the handler becomes visible, so any task posted through
            // the handler finds the worker already set.
            worker = new GpsStatusMonitor(AMapAppGlobal.getApplication(), looper);
            synchronized (pendingTasks) {
                handler = new Handler(looper);
                if (!pendingTasks.isEmpty()) {
                    // Queued tasks are posted in the order they were added, then the list is
                    // cleared while still under the lock.
                    for (Runnable task : pendingTasks) {
                        handler.post(task);
                    }
                    pendingTasks.clear();
                }
            }
        }
    }

    private void stopWorkerHandler() {
        worker.stopListening();
    }

    // Reads two levels of nested JSON: the cloud config string, then its "log_reduce_opt" string,
    // then that object's "android" value. An empty or unparsable config throws, the error is
    // reported, and the method returns null.
    public static String getLogReduceOption() {
        String result = null;
        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            String cloudConfig = configService.getString("ajx_cloud_nativeDepend", "");
            JSONObject json = new JSONObject(cloudConfig);
            String reduceOpt = json.optString("log_reduce_opt");
            if (!TextUtils.isEmpty(reduceOpt)) {
                JSONObject reduceJson = new JSONObject(reduceOpt);
                result = reduceJson.optString("android");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    // Returns true unless the cloud config explicitly sets location_opt_enable to false; missing
    // or bad config counts as enabled.
    public boolean isLocationOptEnabled() {
        boolean enabled = true;
        try {
            String optionConfig = getLogReduceOption();
            if (!TextUtils.isEmpty(optionConfig)) {
                JSONObject json = new JSONObject(optionConfig);
                enabled = json.optBoolean("location_opt_enable", true);
            }
        } catch (Exception ignored) {
        }
        boolean result = enabled;
        return result;
    }

    // Each of the error codes 6, 8 and 20 is reported at most once
    public final void reportLocationError(int errorCode, AMapLocation location) {
        // Nothing is logged and no flag is set while reporting is off, so the first occurrence
        // after reporting is turned on is still sent. For example, the first code 8 sets its flag
        // and is logged, and later code 8 fixes are skipped.
        if (reportErrors && (errorCode == 6 && !this.errorCode6Reported
                || errorCode == 8 && !this.errorCode8Reported
                || errorCode == 20 && !this.errorCode20Reported)) {
            if (errorCode == 6) {
                this.errorCode6Reported = true;
            } else if (errorCode == 8) {
                this.errorCode8Reported = true;
            } else {
                // The outer condition only admits codes 6, 8 and 20, so this branch is reached
                // only for code 20.
                this.errorCode20Reported = true;
            }

            JSONObject json = new JSONObject();
            try {
                json.put("e", errorCode);
                // Code 20 reports the error info; codes 6 and 8 report the location detail.
                if (errorCode == 20) {
                    json.put("detail", location.getErrorInfo());
                } else {
                    json.put("detail", location.getLocationDetail());
                }
                ServiceLocator.getService(AnalyticsService.class).logEvent("LocationSdkError", json.toString());
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
        }
    }

    // Sends the AMap exception's error code and message to ActionLogger. Any failure while
    // building or sending the log is itself passed to ErrorReporter.
    public final void reportSdkError(AMapException exception) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", "amapSdkError");
            json.put("value", exception.getErrorCode());
            json.put("msg", exception.getErrorMessage());
            ActionLogger.log("sdk", "sdk_exceptionInfo", json.toString());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
