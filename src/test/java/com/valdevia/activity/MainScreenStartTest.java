/*
 * Opening NewMapActivity against a local server must start the location service and the
 * route-sharing SDK. The test checks that a fix reaches a listener, that the SDK's log directory
 * holds a file, and that the server time follows the server's clock. The server runs 60 s off the
 * device clock, so the synced time can be told apart from the local one. The try/finally stops the
 * server even when an assert fails.
 */
package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.sctx.alclog.SLogManagerTest;
import com.amap.sctx.utils.TimeSyncUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import unnamed.AmapLocationManagerTest;
import unnamed.LocationService;
import unnamed.ServerTimeUtil;
import unnamed.ServiceLocator;

/**
 * The main screen starts the location service and with it the route-sharing SDK (its
 * log, its clock by the server's). Its own class: the SDK starts once a process.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenStartTest {
    @Test
    public void mainScreenStartsLocationAndTheRouteSharingSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer server = new LocalServer().start();
        try {
            // With an offset of -60000, the expected server time is now − 60 s.
            server.clockOffset = -60000;
            SplashActivity.config().putValue("isAgreePrivacy", Boolean.TRUE);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
            locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Robolectric.buildActivity(NewMapActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();

            List<Location> fixes = new ArrayList<>();
            // The listener is added after the activity's setup, and fixes.get(0) is read right
            // after fix(). The fix is therefore delivered synchronously to listeners.
            ServiceLocator.get(LocationService.class).addLocationListener(fixes::add);
            AmapLocationManagerTest.fix(locations, 30.5728, 104.0668, 10f, System.currentTimeMillis());
            assertEquals(104.0668, fixes.get(0).getLongitude(), 1e-9);

            // The SDK's log goes to the SharetripLog external files directory, which must contain
            // at least one file.
            assertTrue(app.getExternalFilesDir("SharetripLog").listFiles(File::isFile).length > 0);
            // Polls until TimeSyncUtil reports true, since the sync runs asynchronously.
            SLogManagerTest.await(TimeSyncUtil::isServerTimeAhead);
            // Expected now − 60000 ms; the 2500 ms tolerance covers the time the request and the
            // polling take.
            assertEquals(System.currentTimeMillis() - 60000, ServerTimeUtil.getServerTime(), 2500.0);
        } finally {
            server.stop();
        }
    }
}
