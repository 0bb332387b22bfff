/*
 * Checks the route-sharing location service, fed a simulated GPS fix through Robolectric's
 * location manager shadow, against a local server whose clock is set a minute behind the device.
 * Getting the service starts the SDK's clock sync, which the test polls until it finishes. After
 * that, fix times reaching listeners are corrected by the learned offset, and no fix reaches them
 * after stopLocation.
 */
package com.amap.sctx.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocationClientOption;
import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXLocationService;
import com.amap.sctx.service.interfaces.SCTXLocationListener;
import com.amap.sctx.service.interfaces.attribute.SCTXLocation;
import com.amap.sctx.utils.TimeSyncUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LocationClientTest {
    /** The route-sharing location service hands each system fix to its listeners once, its time (and the app's server time) corrected by the server clock. */
    @Test
    public void fixesReachListenersWithServerCorrectedTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and enables the GPS provider in the shadow so the
        // simulated fix can be delivered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocalServer server = new LocalServer().start();
        try {
            SctxEndpoints.testEnvironment = true;
            SctxEndpoints.shareApiBase = LocalServer.baseUrl() + "/";
            // This device's clock runs a minute ahead of the server's.
            server.clockOffset = -60000;
            // The SDK syncs its clock when it starts, with its first service.
            ISCTXLocationService service = SCTXServiceManager.getService(ISCTXLocationService.class);
            // Polls every 20 ms for up to 1500 rounds, about 30 seconds, for the sync to finish.
            for (int i = 0; i < 1500 && !TimeSyncUtil.isServerTimeAhead(); i++) {
                Thread.sleep(20);
            }
            assertTrue(TimeSyncUtil.isServerTimeAhead());
            // The app's server time follows the server's clock.
            assertEquals(System.currentTimeMillis() - 60000, unnamed.ServerTimeUtil.getServerTime(), 2500.0);

            List<SCTXLocation> received = new ArrayList<>();
            // The method reference is stored once, so both additions pass the same object. The
            // single entry asserted below shows a repeated registration is delivered only once.
            SCTXLocationListener listener = received::add;
            service.addLocationListener(listener);
            service.addLocationListener(listener);
            service.setLocationOption(new AMapLocationClientOption().setInterval(1000L));
            service.startLocation();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9);
            fix.setLongitude(116.4);
            fix.setAccuracy(8f);
            fix.setTime(System.currentTimeMillis());
            locationManager.simulateLocation(fix);
            // Idling the main looper runs the queued delivery of the fix.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, received.size());
            SCTXLocation location = received.get(0);
            assertEquals(0, location.getErrorCode());
            assertEquals(39.9, location.getLatitude(), 1e-9);
            // System time keeps the fix's own time exactly, while the reported time is moved back
            // by the 60000 ms offset.
            assertEquals(fix.getTime(), location.getSystemTime());
            assertEquals(fix.getTime() - 60000, location.getTime(), 2500.0);
            assertEquals(location.getLatitude(), service.getLastKnownLocation().getLatitude(), 1e-9);

            service.stopLocation();
            // A fix after stopLocation reaches no listener, so the count stays at one.
            locationManager.simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, received.size());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
