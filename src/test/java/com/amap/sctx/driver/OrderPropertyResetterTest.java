package com.amap.sctx.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.waypoint.WayPoint;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.waypoint.WayPointManager;
import com.amap.sctx.request.calculate.SceneNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** An order change sets the scene of the next route calculation by the order's phase. */
@RunWith(RobolectricTestRunner.class)
public class OrderPropertyResetterTest {
    private static final Poi PICKUP = new Poi("a", new LatLng(39.90, 116.40), "p1");
    private static final Poi END = new Poi("b", new LatLng(39.95, 116.50), "p2");

    private DriverParams params(int routeStrategy) {
        DriverParams params = new DriverParams();
        params.orderId = "o1";
        params.routeStrategy = routeStrategy;
        params.pickUpPoi = PICKUP;
        params.endPoi = END;
        return params;
    }

    @Test
    public void changesSetTheSceneOfTheirPhase() {
        WayPointManager via = new WayPointManager(Collections.singletonList(new WayPoint(new LatLng(39.92, 116.45))));
        List<Poi> sameVia = Collections.singletonList(new Poi("c", new LatLng(39.92, 116.45), "p3"));
        Poi newPickup = new Poi("a2", new LatLng(39.91, 116.40), "p4");

        // Pickup phase: a new pickup point.
        DriverParams pickup = params(1);
        OrderPropertyResetter.resetFromPoi(pickup, via, new OrderProperty("o1"), newPickup, END, sameVia);
        assertEquals(SceneNames.modifyPickup, pickup.routeScene);

        // Drop-off phase: a new pickup point changes nothing, a new via point does.
        DriverParams dropOff = params(3);
        OrderPropertyResetter.resetFromPoi(dropOff, via, new OrderProperty("o1"), newPickup, END, sameVia);
        assertNull(dropOff.routeScene);
        OrderPropertyResetter.resetFromPoi(dropOff, via, new OrderProperty("o1"), PICKUP, END, Collections.emptyList());
        assertEquals(SceneNames.modifyViaEnd, dropOff.routeScene);

        // Another order's change is not this order's.
        DriverParams other = params(1);
        OrderPropertyResetter.resetFromPoi(other, via, new OrderProperty("o2"), newPickup, END, sameVia);
        assertNull(other.routeScene);
    }

    /** R3: with strategy 2 the stage tells the phase; a new end while carrying the passenger (stage 2) sets the end scene. */
    @Test
    public void newEndWhileCarryingSetsTheEndScene() {
        DriverParams carrying = params(2);
        carrying.orderStage = 2;
        OrderPropertyResetter.resetFromPoi(carrying, null, new OrderProperty("o1"), PICKUP, new Poi("b2", new LatLng(39.96, 116.50), "p5"), null);
        assertEquals(SceneNames.modifyViaEnd, carrying.routeScene);
    }
}
