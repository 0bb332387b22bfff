/*
 * Checks services that the app registers at start, each looked up through ServiceLocator. It
 * covers the stage processors returned for the order route, and the mock location that privacy
 * consent starts from the cloud-config JSON written into the ConfigService store. It also covers
 * the componentError event that a registered EventObserver receives, and ConfigProviderFactory
 * answering null for unusable config. The TestProviders shadow turns each test-provider location
 * into a simulated one, so getLastKnownLocation shows each mock point.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.valdevia.app.MapApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** The router module's route processors, and AppRouterService's tracker, mock location and error events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RouterServiceTest.TestProviders.class)
public class RouterServiceTest {

    /** Robolectric's LocationManager lacks test providers: a test provider's location is simulated. */
    @Implements(LocationManager.class)
    public static class TestProviders extends ShadowLocationManager {
        /**
         * Passes each test-provider fix to ShadowLocationManager.simulateLocation, which makes it
         * that provider's last known location.
         */
        @Implementation
        protected void setTestProviderLocation(String provider, Location location) {
            simulateLocation(provider, location);
        }
    }

    @Test
    public void appCreateRegistersRouteProcessors() {
        // distinct() keeps the first occurrence of each class in list order. The assertion
        // therefore checks the order of the three stages as well as which stages are present.
        List<RouteService> routes = ServiceLocator.get(RouterServiceApi.class).getRouteServices("order");
        // Each app start in this JVM registers the stages again (ProcessorRegistry appends).
        assertEquals(List.of(FirstStageProcessor.class, SecondStageProcessor.class, ThirdStageProcessor.class),
                routes.stream().map(Object::getClass).distinct().collect(Collectors.toList()));
    }

    /**
     * Stores the JSON text under ajx_cloud_nativeDepend in the ConfigService store, where the
     * consent step and the provider factory in these tests look for it.
     */
    static void cloudConfig(String nativeDepend) {
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_nativeDepend", nativeDepend);
    }

    @Test
    public void consentStartsMockLocationAndTracksComponentErrors() {
        EventTracker tracker = ServiceLocator.get(EventTracker.class);
        List<TrackEvent> seen = new ArrayList<>();
        tracker.registerObserver(new EventObserver() {
            public String getEventName() {
                return "componentError";
            }

            public void onEvent(TrackEvent event) {
                seen.add(event);
            }
        });
        // Points are longitude then latitude, 1000 ms apart. After consent and an idle looper, the
        // GPS fix is the first point (latitude 39.9). One more second of looper time moves it to
        // the second point (longitude 116.41).
        cloudConfig("{\"mockLocationConfig\":{\"points\":[[116.39,39.9],[116.41,39.92]],\"interval\":1000}}");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        MapApplication.components().dispatchAgreePrivacy();
        shadowOf(Looper.getMainLooper()).idle();
        Location first = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(39.9, first.getLatitude(), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(116.41, manager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude(), 1e-9);

        // One report yields exactly one event. Its traceData is the four arguments as JSON under
        // resourceType, errorType, errorReason and code, and its common data carries channel app.
        ComponentErrorReporter.reportError("face", "face-aliyun", "token is null", "-1");
        assertEquals(1, seen.size());
        assertEquals("{\"resourceType\":\"face\",\"errorType\":\"face-aliyun\",\"errorReason\":\"token is null\",\"code\":\"-1\"}", seen.get(0).traceData);
        assertEquals("app", seen.get(0).common.optString("channel"));
    }

    @Test
    public void noProviderWithoutValidCloudConfig() {
        // Three cases, each giving null: nothing written yet in this test, text that is not JSON,
        // and JSON without a mockLocationConfig key.
        ConfigProviderFactory factory = ServiceLocator.get(ConfigProviderFactory.class);
        assertNull(factory.createConfigProvider());
        cloudConfig("{not json");
        assertNull(factory.createConfigProvider());
        cloudConfig("{\"other\":1}");
        assertNull(factory.createConfigProvider());
    }
}
