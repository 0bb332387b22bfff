/*
 * Registers a NaviCallback on the navigation instance and drives a path, a start, an info update,
 * a waypoint arrival and a stop. It then destroys the callback and starts navigation again. The
 * listener is a dynamic proxy that logs each call it receives. The five expected entries, in
 * order, with nothing from the start after destroy, show that events are forwarded until the
 * callback is destroyed.
 */
package com.amap.sctx.driver.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.sctx.driver.params.DriverParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Navigation events reach the business listener until the callback is destroyed. */
@RunWith(RobolectricTestRunner.class)
public class NaviCallbackTest {
    @Test
    public void engineEventsReachTheListenerUntilDestroyed() {
        List<String> events = new ArrayList<>();
        NaviListener listener = (NaviListener) Proxy.newProxyInstance(NaviListener.class.getClassLoader(),
                new Class<?>[]{NaviListener.class}, (proxy, method, args) -> {
                    // Calls without arguments are logged by name alone, e.g. onStopNavi; others as
                    // name:first argument, e.g. onStartNavi:1.
                    events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                });
        AMapNavi navi = AMapNavi.getInstance(RuntimeEnvironment.getApplication());
        NaviCallback callback = new NaviCallback(navi, listener, new DriverParams());

        navi.setNaviPath(new AMapNaviPath(null, null, new ArrayList<>()));
        navi.startNavi(1);
        navi.updateNaviInfo(new NaviInfo(7L, 1200, 0, 0, null));
        navi.arriveWayPoint(0);
        navi.stopNavi();
        callback.destroy();
        navi.startNavi(1);

        assertEquals(5, events.size());
        assertEquals("onUpdateNaviPath", events.get(0));
        assertEquals("onStartNavi:1", events.get(1));
        assertTrue(events.get(2).startsWith("onNaviInfoUpdate:"));
        assertEquals("onArrivedWayPoint:0", events.get(3));
        assertEquals("onStopNavi", events.get(4));
    }
}
