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
 * Current location before any fix (a class of its own: the route-sharing location client keeps its
 * last fix for the life of the process).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFallbackTest {
    private static final long START = System.currentTimeMillis();
    private Application app;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        assertNotNull(SCTXServiceManager.getService(ISCTXLocationService.class));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    private void fix(double latitude, double longitude, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos((time - START) * 1000000L);
        locationManager.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** L2: with no fix the persisted location is used; a fix is saved for the next start. */
    @Test
    public void currentLocationFallsBackToTheSavedOne() {
        LocationService service = ServiceLocator.get(LocationService.class);
        Location none = service.getCurrentLocation(true);
        assertFalse(none.getExtras().getBoolean("has_location"));
        assertNull(service.getCurrentLocation(false));
        service.init();
        fix(22.54, 114.06, 10f, System.currentTimeMillis());
        service.saveLastLocation();
        service.release();

        KeyValueStore store = ServiceLocator.get(KeyValueStore.class);
        assertEquals(22.54f, store.get(PreferenceName.SharedPreferences.toString()).getFloat("sp_key_cache_latitude", 0f), 1e-4);
        assertNotNull(service.getLocationWithinMinutes(5));
    }

}
