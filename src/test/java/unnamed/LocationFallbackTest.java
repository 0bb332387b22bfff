package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Current location before any fix (a class of its own: the route-sharing location client keeps its
 * last fix for the life of the process).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFallbackTest {
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        locationManager = AmapLocationManagerTest.enableLocation();
    }

    /** With no fix the persisted location is used; a fix is saved for the next start. */
    @Test
    public void currentLocationFallsBackToTheSavedOne() {
        LocationService service = ServiceLocator.get(LocationService.class);
        Location none = service.getCurrentLocation(true);
        assertFalse(none.getExtras().getBoolean("has_location"));
        assertNull(service.getCurrentLocation(false));
        service.init();
        AmapLocationManagerTest.fix(locationManager, 22.54, 114.06, 10f, System.currentTimeMillis());
        service.saveLastLocation();
        service.release();

        KeyValueStore store = ServiceLocator.get(KeyValueStore.class);
        assertEquals(22.54f, store.get(PreferenceName.SharedPreferences.toString()).getFloat("sp_key_cache_latitude", 0f), 1e-4);
        assertNotNull(service.getLocationWithinMinutes(5));
    }

}
