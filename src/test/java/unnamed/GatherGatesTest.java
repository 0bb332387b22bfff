/*
 * Feeds simulated device fixes, host broadcasts and a fence file to each gather gate and checks
 * when each gate reports ready. All gates share the main looper and one callback that counts
 * readiness changes. The running count therefore shows how many transitions happened across the
 * steps. Each fix is delivered through the shadow location manager, and the looper is idled so
 * listeners run before the asserts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gather gates on device fixes, host broadcasts and fences. */
@RunWith(RobolectricTestRunner.class)
public class GatherGatesTest {
    final AmapLooper looper = new AmapLooper(Looper.getMainLooper());
    /**
     * changes accumulates across every gate in a test, so each expected count includes the
     * transitions of earlier gates.
     */
    int changes;
    final GatherCallback callback = () -> changes++;

    /**
     * Accuracy is fixed at 5 m. Extras carry scene data for the scene gate and may be null.
     */
    static void fix(String provider, double lng, double lat, float speed, long time, Bundle extras) {
        Location location = new Location(provider);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setSpeed(speed);
        location.setAccuracy(5);
        location.setTime(time);
        location.setExtras(extras);
        LocationManager manager = (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gnssGates() {
        GnssGatherStrategy gather = new GnssGatherStrategy(looper, callback, 5000, 0);
        GnssFloatStrategy drift = new GnssFloatStrategy(looper, callback);
        gather.start();
        drift.start();
        // A network-provider fix leaves the gather gate closed; the gps fix that follows opens it.
        fix("network", 116.0, 39.0, 20, 1000, null);
        assertFalse(gather.isReady());
        fix("gps", 116.0, 39.0, 20, 1000, null);
        assertTrue(gather.isReady());
        assertEquals(2, changes);
        // 20 m/s for one second, yet 1 km off: drifting.
        fix("gps", 116.0, 39.009, 20, 2000, null);
        assertTrue(drift.isReady());
        // With no fix for 6 seconds, the gather gate built with 5000 is no longer ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(gather.isReady());
        gather.onStop();
        drift.onStop();
    }

    @Test
    public void fenceSceneAndBroadcastGates() throws Exception {
        File dir = new File(AMapAppGlobal.getApplication().getFilesDir(), "pca");
        dir.mkdirs();
        // The fence is a square with lng,lat corners from 116,39 to 117,40. The fix at 116.5,39.5
        // falls inside it, and the fix at 118,39.5 falls outside.
        Files.write(new File(dir, "f1").toPath(), "[{\"fence\":\"116,39;117,39;117,40;116,40\"}]".getBytes(StandardCharsets.UTF_8));
        Fence file = new Fence();
        file.fileName = "f1";
        // The md5 is computed from the file just written, so it matches the file's content.
        file.md5 = Md5Checker.computeMd5(new File(dir, "f1").getPath());
        FenceStrategy fence = new FenceStrategy(looper, callback, false, file);
        fence.start();
        Bundle scene = new Bundle();
        scene.putInt("scence", 3);
        scene.putInt("confidence", 80);
        // The scene gate gets 1 << 2, that is 4, and 50. Extras with scence 3 and confidence 80
        // make it ready on the third fix.
        LocationGatherStrategy sceneGate = new LocationGatherStrategy(looper, callback, 1 << 2, 50);
        sceneGate.start();
        fix("gps", 116.5, 39.5, 0, 1000, scene);
        assertTrue(fence.isReady());
        fix("gps", 118.0, 39.5, 0, 2000, scene);
        assertFalse(fence.isReady());
        // The scene counts after three fixes in a row.
        assertFalse(sceneGate.isReady());
        fix("gps", 118.0, 39.5, 0, 3000, scene);
        assertTrue(sceneGate.isReady());
        // Three changes: the fence opening, the fence closing and the scene gate opening.
        assertEquals(3, changes);
        fence.onStop();
        sceneGate.onStop();

        BroadcastStopHandler broadcasts = new BroadcastStopHandler(looper, callback);
        broadcasts.start();
        // A broadcast at 0 s and another at 9 s keep the gate ready at 18 s, yet it is off by 20
        // s. It therefore lapses between 9 and 11 seconds after the last broadcast.
        IcecreamHostUtils.dispatchBroadcast(1, 0, 0, null);
        assertTrue(broadcasts.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        IcecreamHostUtils.dispatchBroadcast(1, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(broadcasts.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(broadcasts.isReady());
        // Five changes: the three above, plus the broadcast gate turning active and then inactive.
        assertEquals(5, changes);
        // A broadcast after that makes it active again, and says so.
        IcecreamHostUtils.dispatchBroadcast(1, 0, 0, null);
        assertEquals(6, changes);
    }
}
