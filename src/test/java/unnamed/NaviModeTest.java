/*
 * Robolectric test of location handling. LocationSdkHub is started on the application's location
 * manager with a listener that keeps every fix, NaviStateManager reports navigation mode changes
 * to a listener, and GpsStatusMonitor's satellite status is read back through the hub. Fixes and
 * GNSS status are injected through the shadow location manager. The main looper is drained before
 * each check so posted callbacks have run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviModeTest {
    /** The hub's system provider tells script pages gps/network mode changes, and the GNSS monitor its satellite count. */
    @Test
    public void providerFixesSwitchNaviModeAndSatellitesAreCounted() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location and enables both providers so fixes from each can be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        List<Object> modes = new ArrayList<>();
        NaviStateManager.getInstance().setReportConfig(true, "driver");
        NaviStateManager.getInstance().addNaviModeListener(args -> modes.add(args[0]));
        List<Location> fixes = new ArrayList<>();
        // The hub passes every fix on to this listener.
        LocationSdkHub.getInstance().start(app, (LocationListener) fixes::add);

        // One gps fix, then two network fixes 2 s apart. All three reach the fix listener, while
        // the mode listener hears gps once and network once, because the second network fix is no
        // change.
        locationManager.simulateLocation(fix(LocationManager.GPS_PROVIDER, 0));
        locationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 2000));
        locationManager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 4000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fixes.size());
        assertEquals(List.of("gps", "network"), modes);

        GpsStatusMonitor monitor = new GpsStatusMonitor(app, null);
        monitor.startListening();
        // Three satellites; the eighth argument, usedInFix, is true for the first two only, which
        // gives a count of 2.
        locationManager.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 40f, 100f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 25f, 30f, 200f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 3, 10f, 10f, 300f, false, false, false, false, 0f, false, 0f)
                .build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LocationSdkHub.getInstance().getSatelliteCount());
    }

    /**
     * Builds a fix at one fixed point, with both wall time and elapsed time shifted by offset ms;
     * for example, 2000 ms becomes 2,000,000,000 ns.
     */
    private static Location fix(String provider, long offset) {
        Location location = new Location(provider);
        location.setLatitude(30.27);
        location.setLongitude(120.15);
        location.setTime(System.currentTimeMillis() + offset);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + offset * 1000000L);
        return location;
    }
}
