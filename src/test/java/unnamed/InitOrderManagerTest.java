/*
 * Tests how InitOrderManager turns order JSON from a script page into route sharing. Before each
 * test, location is enabled, the main map activity is set up with a fix, the initSctx config
 * switch is on and an AjxView is loaded, whose context serves as the page. The tests check three
 * things. An order puts a DriverRouteManager2 on top of ListenerManager, and unbindMap with
 * mapUpgrade zooms the map. An order from a page not yet shown is held until a delegate is set,
 * and repeats are dropped. A pending state, or the switch turned off, creates no manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.autonavi.minimap.ajx3.AjxView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** Order events from script pages start route sharing early and zoom the map. */
@RunWith(RobolectricTestRunner.class)
public class InitOrderManagerTest {
    /**
     * A fresh manager, separate from the shared getInstance(), so held orders and its
     * driverRouteManager start empty in each test.
     */
    private final InitOrderManager manager = new InitOrderManager();
    private IAjxContext page;

    @Before
    public void mainScreenWithAScriptPage() {
        ShadowLocationManager locations = AmapLocationManagerTest.enableLocation();
        Robolectric.buildActivity(NewMapActivity.class).setup();
        // The fix is at a known point, so the map centre can be checked after unbinding.
        AmapLocationManagerTest.fix(locations, 39.9, 116.4, 10f, System.currentTimeMillis());
        // Turns the config switch on; the last test turns it off to show that nothing starts.
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_initSctx", "true");
        AjxView view = new AjxView(AMapAppGlobal.getApplication());
        view.load("path://order.page.js", null);
        page = view.getAjxContext();
    }

    @Test
    public void orderStartsRouteSharingAndUnbindZoomsTheMap() {
        // An event sent through the bridge reaches the shared manager and starts route sharing for
        // o1.
        ServiceLocator.get(BridgeApi.class).dispatchAjxEvent(page, "{\"orderId\":\"o1\",\"orderState\":2}");
        DriverRouteManager2 first = ListenerManager.getInstance().getTopListener();
        assertEquals("o1", first.getOrderId());
        assertTrue(OrderStatusReporter.isSameOrder("o1"));

        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        AMap map = activity.getMapHolder().getMap();
        // Zooming to 5 first shows that the jump to 12 comes from the unbind handling.
        map.moveCamera(CameraUpdateFactory.zoomTo(5));
        InitOrderManager.getInstance().handleOrder(page,
                "{\"orderId\":\"o2\",\"orderState\":1,\"unbindMap\":true,\"nativeParams\":{\"mapUpgrade\":true}}");
        assertEquals(12, map.getCameraPosition().zoom, 0);
        // The camera target is the latitude of the fix set before the test.
        assertEquals(39.9, map.getCameraPosition().target.latitude, 1e-9);
        // The earlier order's manager is stopped and the new one is on top.
        assertFalse(first.isRunning());
        assertEquals("o2", ListenerManager.getInstance().getTopListener().getOrderId());
    }

    @Test
    public void hiddenPageOrderWaitsForDelegateAndRepeatsAreSkipped() {
        AjxView view = new AjxView(AMapAppGlobal.getApplication());
        view.load("path://order.page.js", null);
        view.jsPage = new Ajx3Page(); // not shown yet
        String order = "{\"orderId\":\"o3\",\"orderState\":1,\"nativeParams\":{\"mapUpgrade\":true}}";
        // The page is not shown, so the order is held rather than delivered.
        manager.handleOrder(view.getAjxContext(), order);
        List<String> delivered = new ArrayList<>();
        // Setting the delegate delivers the held order to it straight away.
        manager.setInitOrderDelegate(delivered::add, "test");
        assertEquals(List.of(order), delivered);
        // Setting the delegate again and handling the same order again adds nothing: the repeat is
        // skipped and no order is left held.
        manager.setInitOrderDelegate(delivered::add, "test");
        manager.handleOrder(view.getAjxContext(), order);
        assertEquals(1, delivered.size());
        assertNull(manager.unhandledOrderJson);
    }

    @Test
    public void pendingStateOrDisabledConfigCreatesNoManager() {
        InitOrderManager shared = InitOrderManager.getInstance();
        // A pending state makes initOrder consume it, resetting it to -1, without replacing
        // driverRouteManager.
        shared.setPendingOrderState(3);
        DriverRouteManager2 before = shared.driverRouteManager;
        shared.initOrder(page, "{\"orderId\":\"o4\"}");
        assertEquals(-1, shared.getPendingOrderState());
        assertEquals(before, shared.driverRouteManager);
        // With the switch off, initOrder on the fresh manager leaves driverRouteManager null.
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_initSctx", "false");
        manager.initOrder(page, "{\"orderId\":\"o4\"}");
        assertNull(manager.driverRouteManager);
    }
}
