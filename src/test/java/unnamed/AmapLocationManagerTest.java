/*
 * Tests the LocationService that ServiceLocator returns. Robolectric's LocationManager shadow is
 * the system source, and the route-sharing service's listener is also fed directly. enableLocation
 * and the static fix are public and static, so other tests can use them to turn location on and
 * push GPS fixes. Trace filtering is set through a ClientOption passed to setStateListener, and
 * kept points are read back with getTraceLocations. Geocoding is called from worker threads, and
 * telemetry is counted in ActionLogger.entries. ServiceLocator returns the same instance on each
 * call, and tests that call init release it at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXLocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The app's location service. It reaches the route-sharing location service through
 * SCTXServiceManager, whose loader (ServiceLoaderImpl) names it.
 */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationManagerTest {
    /**
     * Set once when the class loads, this is the zero point for elapsed-realtime stamps: a fix at
     * START plus 1500 ms gets 1,500,000,000 ns.
     */
    private static final long START = System.currentTimeMillis();
    private Application app;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = enableLocation();
    }

    /** The route-sharing location service is loaded, permissions granted and both providers on. */
    public static ShadowLocationManager enableLocation() {
        // Fails the calling test if SCTXServiceManager cannot supply the route-sharing location
        // service.
        assertNotNull(SCTXServiceManager.getService(ISCTXLocationService.class));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return locationManager;
    }

    private void fix(double latitude, double longitude, float accuracy, long time) {
        fix(locationManager, latitude, longitude, accuracy, time);
    }

    /** A simulated GPS fix, delivered. */
    public static void fix(ShadowLocationManager locationManager, double latitude, double longitude, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos((time - START) * 1000000L);
        // simulateLocation delivers to listeners registered on the shadow, and idle runs any
        // callbacks they posted to the main looper.
        locationManager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Init starts both feeds; listeners, one-shot listeners and the filtered trace queue get the fixes until release. */
    @Test
    public void initFeedsListenersAndTraceQueue() {
        LocationService service = ServiceLocator.get(LocationService.class);
        assertSame(service, ServiceLocator.get(LocationService.class));
        List<Location> all = new ArrayList<>();
        List<Location> once = new ArrayList<>();
        List<Location> track = new ArrayList<>();
        service.addLocationListener(all::add);
        service.addOneShotListener(once::add);
        service.addTrackListener(track::add);
        // Filters for the trace queue: at most 50 m accuracy, at least 2500 ms apart, no repeated
        // position, a 10 minute gap limit, and 10 points kept.
        ClientOption filters = new ClientOption();
        filters.enabled = true;
        filters.minAccuracy = 50f;
        filters.minInterval = 2500L;
        filters.filterSameLocation = true;
        filters.maxTimeGap = 600000L;
        filters.maxQueueSize = 10;
        service.setStateListener(filters);
        service.init();

        long now = System.currentTimeMillis();
        // Worked trace: 30.27 at now is kept, and the 80 m fix fails minAccuracy. Of the three
        // 30.28 fixes one is kept, the others falling to minInterval or filterSameLocation. 30.29
        // at +8800 is kept.
        fix(30.27, 120.15, 10f, now);
        fix(30.28, 120.15, 80f, now + 1200);
        fix(30.28, 120.15, 10f, now + 2400);
        fix(30.28, 120.15, 10f, now + 3600);
        fix(30.28, 120.15, 10f, now + 6200);
        fix(30.29, 120.15, 10f, now + 8800);

        // Each fix comes from the system provider and from the route-sharing service.
        assertEquals(6, all.size());
        // The one-shot listener is dropped after its first fix, so six fixes give it one.
        assertEquals(1, once.size());
        assertEquals(6, track.size());
        assertTrue(track.get(0) instanceof AMapLocation);
        // Inaccurate, too soon and repeated fixes stay out of the trace.
        assertEquals(List.of(30.27, 30.28, 30.29), latitudes(service));
        service.release();
        // Released: no fix reaches the listeners.
        fix(30.30, 120.15, 10f, now + 11400);
        assertEquals(6, all.size());

        // Started again, it listens to the satellites again.
        service.init();
        // After the second init, satellite status is handled on locationThread's looper, which is
        // idled before and after the status is simulated. One satellite gives a count of 1.
        Looper worker = ((AmapLocationManager) service).locationThread.getLooper();
        shadowOf(worker).idle();
        locationManager.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 40f, 100f, true, true, true, false, 0f, false, 0f).build());
        shadowOf(worker).idle();
        assertEquals(1, LocationSdkHub.getInstance().getSatelliteCount());
        service.release();
    }

    /** L1: a fix after a gap longer than the filter's starts a new trace, and later fixes join it. */
    @Test
    public void traceRestartsAfterALongGap() {
        AmapLocationManager manager = (AmapLocationManager) ServiceLocator.get(LocationService.class);
        // Cleared first, so the trace starts from no previous fix time.
        manager.lastFixTime = 0L;
        ClientOption filters = new ClientOption();
        filters.enabled = true;
        filters.minAccuracy = 50f;
        filters.maxTimeGap = 60000L;
        filters.maxQueueSize = 10;
        manager.setStateListener(filters);
        long start = System.currentTimeMillis() - 300000L;
        // Start is 300 s back, so every time is in the past. The 120 s gap after 30.27 exceeds
        // maxTimeGap of 60 s, so the trace restarts at 30.28, and 30.29, 1 s later, joins it.
        long[] times = {start, start + 120000L, start + 121000L};
        double[] latitudes = {30.27, 30.28, 30.29};
        for (int i = 0; i < times.length; i++) {
            AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitudes[i]);
            location.setTime(times[i]);
            // Feeds the route-sharing listener directly, without going through the system
            // LocationManager.
            manager.sctxListener.onLocationChanged(new com.amap.sctx.service.interfaces.attribute.SCTXLocation(location));
        }
        assertEquals(List.of(30.28, 30.29), latitudes(manager));
    }

    private static List<Double> latitudes(LocationService service) {
        List<Double> result = new ArrayList<>();
        service.getTraceLocations().forEach(point -> result.add(point.getLocation().latitude));
        return result;
    }

    /** Reverse geocode off the main thread caches the adcode; geocode and POI calls on the main thread throw. */
    @Test
    public void adcodeIsLookedUpOffTheMainThreadAndCached() throws Exception {
        LocationService service = ServiceLocator.get(LocationService.class);
        service.init();
        fix(31.23, 121.47, 10f, System.currentTimeMillis());
        // Run on a worker because geocode calls throw on the main thread. The reverse geocode's
        // adcode 310000 is then cached.
        RegeocodeAddress address = Executors.newSingleThreadExecutor().submit(() -> service.getCurrentAddress(true)).get();
        assertEquals("310000", address.getAdCode());
        assertEquals("310000", service.getCachedAdCode());
        assertEquals("021", Executors.newSingleThreadExecutor().submit(service::getCityCode).get());
        // An empty city returns null even on the main thread, without the thread error.
        assertEquals(null, service.searchPoi("", "加油站", 5));
        try {
            // With a city, the main-thread call throws a RuntimeException with the message
            // "location thread error".
            service.searchPoi("上海", "加油站", 5);
            throw new AssertionError("searched on the main thread");
        } catch (RuntimeException e) {
            assertEquals("location thread error", e.getMessage());
        }
        // Off the main thread the same search returns 5 POIs, the count passed in.
        assertEquals(5, Executors.newSingleThreadExecutor().submit(() -> service.searchPoi("上海", "加油站", 5)).get().getPois().size());
        service.release();
    }

    /** Telemetry goes out in batches of 15 kept fixes; each SDK error code is reported once. */
    @Test
    public void telemetryBatchesAndErrorsOnce() {
        AmapLocationManager manager = (AmapLocationManager) ServiceLocator.get(LocationService.class);
        manager.reportErrors = true;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 45; i++) {
            AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
            location.setTime(now + i * 1000L);
            manager.sctxListener.onLocationChanged(new com.amap.sctx.service.interfaces.attribute.SCTXLocation(location));
        }
        assertEquals(1, count("sdk YYLocation"));
        AMapLocation error = new AMapLocation("");
        // The same error-code fix is sent twice, yet LocationSdkError is logged once.
        error.setErrorCode(6);
        error.setLocationDetail("no signal");
        manager.sctxListener.onLocationChanged(new com.amap.sctx.service.interfaces.attribute.SCTXLocation(error));
        manager.sctxListener.onLocationChanged(new com.amap.sctx.service.interfaces.attribute.SCTXLocation(error));
        assertEquals(1, count("analytics LocationSdkError"));
    }

    /**
     * Counts entries that start with the prefix, iterating while holding the list's monitor.
     */
    private static int count(String prefix) {
        int count = 0;
        synchronized (ActionLogger.entries) {
            for (String entry : ActionLogger.entries) {
                if (entry.startsWith(prefix)) {
                    count++;
                }
            }
        }
        return count;
    }
}
