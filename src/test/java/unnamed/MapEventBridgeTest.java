/*
 * Robolectric tests for MapEventBridge. Touches on a MapHolder's view must reach page callbacks as
 * JSON strings, and overlays created through the bridge (lines, points, heat maps) must react to
 * the camera. Setup clears the bridge singleton, installs a MapEventController for a fresh holder
 * and registers one callback per event name. Each callback stores the event name and its JSON in
 * received, so tests check both the order and the content of events. Overlays are referred to by
 * the integer handles the bridge returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Map events reach a page's callbacks as JSON; page-driven overlays. */
@RunWith(RobolectricTestRunner.class)
public class MapEventBridgeTest {
    private MapHolder holder;
    /**
     * The bridge is a singleton, so whatever earlier tests put on it stays unless cleared.
     */
    private final MapEventBridge bridge = MapEventBridge.getInstance();
    private final List<String> received = new ArrayList<>();

    @Before
    public void mainScreenMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new MapHolder(activity);
        holder.onCreate(null);
        // Clears what earlier tests left on the singleton before this test's callbacks are added.
        bridge.clearAll();
        // As NewMapActivity wires it; the page's callbacks as the script module registers them.
        bridge.setEventController(new MapEventController(holder));
        for (String event : new String[]{"onSingleTapUp", "onMapClick", "onEngineActionGesture", "onMotionFinished",
                "onMapAnimationFinished", "onMapLevelAndDragChange"}) {
            // The event name is prefixed so the list shows which callback fired; each lambda
            // captures its own loop value.
            bridge.addCallback(event, args -> received.add(event + " " + args[0]));
        }
    }

    /**
     * Sends one touch event at the given event time in ms, with down time 0 for every event.
     */
    private void touch(long time, int action, float x, float y) {
        holder.getMapView().onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void tapAndDragReachThePageAsJson() throws Exception {
        // A down and an up 10 ms apart at (100, 200) give one tap. It is reported first as
        // onSingleTapUp with pixel coordinates, then as onMapClick.
        touch(0, MotionEvent.ACTION_DOWN, 100, 200);
        touch(10, MotionEvent.ACTION_UP, 100, 200);
        assertEquals("onSingleTapUp {\"params\":{\"engineId\":1,\"x\":100,\"y\":200},\"eventName\":\"onSingleTapUp\"}",
                received.get(0));
        // The click's latitude must equal what the projection gives for the tapped pixel.
        JSONObject click = new JSONObject(received.get(1).substring("onMapClick ".length()));
        LatLng tapped = holder.getMap().getProjection().fromScreenLocation(new android.graphics.Point(100, 200));
        assertEquals(tapped.latitude, click.getJSONObject("params").getDouble("lat"), 1e-9);

        received.clear();
        // Down at (300, 300), two moves of 100 px each one second apart, then up: a drag.
        touch(1000, MotionEvent.ACTION_DOWN, 300, 300);
        touch(2000, MotionEvent.ACTION_MOVE, 300, 400);
        touch(3000, MotionEvent.ACTION_MOVE, 300, 500);
        touch(4000, MotionEvent.ACTION_UP, 300, 500);
        LatLng target = holder.getMap().getCameraPosition().target;
        // Passing the list as the message shows the events received when the count is off.
        assertEquals(received.toString(), 5, received.size());
        // The drag yields five events in order: gesture start (type 3, state 1, no inertia),
        // gesture end (state 3), motion finished, animation finished with type 1, and the
        // level-and-drag change carrying the final camera target.
        assertEquals("onEngineActionGesture {\"params\":{\"engineId\":1,\"gestureType\":3,\"gestureState\":1,\"hasInertia\":0},"
                + "\"eventName\":\"onEngineActionGesture\"}", received.get(0));
        assertTrue(received.get(1).contains("\"gestureType\":3,\"gestureState\":3"));
        assertTrue(received.get(2).startsWith("onMotionFinished"));
        assertTrue(received.get(3).contains("\"animationType\":1"));
        assertEquals("onMapLevelAndDragChange {\"params\":{\"zoomIn\":10,\"lat\":" + target.latitude + ",\"lon\":"
                + target.longitude + ",\"type\":1},\"eventName\":\"onMapLevelAndDragChange\"}", received.get(4));
    }

    @Test
    public void programmaticMoveSendsNoGestureAndZoomRangesHideLines() {
        // The zoom range 10 to 14 keeps the line drawn only while the camera zoom lies inside it.
        int line = bridge.addLineBatch("{\"points\":[{\"lat\":39.9,\"lon\":116.3},{\"lat\":40.0,\"lon\":116.5}]}");
        bridge.setRangeLower(line, 10);
        bridge.setRangeUpper(line, 14);
        // A programmatic centre change moves the camera without sending any of the registered
        // events.
        bridge.setCenterAmap(40.0, 116.4);
        assertEquals(new LatLng(40.0, 116.4), holder.getMap().getCameraPosition().target);
        assertTrue(received.isEmpty());
        // At the starting zoom the line is drawn.
        assertTrue(((LineOverlay) bridge.getOverlay(line)).polyline != null);

        // The next stop compares against the camera before the programmatic move: a drag (type 1).
        holder.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(16));
        // Zoom 16 is above the upper bound of 14, so the polyline is removed.
        assertNull(((LineOverlay) bridge.getOverlay(line)).polyline);
        assertTrue(received.get(received.size() - 1).contains("\"type\":1"));
    }

    @Test
    public void pointsInALayerHideOverlapsAndLinesFitWithMargins() {
        AMap map = holder.getMap();
        int head = bridge.addHead("{\"covered\":1}");
        int near = bridge.addPoint("{\"lat\":39.908823,\"lon\":116.39747}");
        // far lies about 0.00001 degrees from near, so with 10 px bounds the two overlap on
        // screen; away is well apart.
        int far = bridge.addPoint("{\"lat\":39.90883,\"lon\":116.39748}");
        int away = bridge.addPoint("{\"lat\":39.95,\"lon\":116.45}");
        for (int point : new int[]{near, far, away}) {
            bridge.setPointBounds(point, 10, 10, 10, 10, 0);
        }
        // Only two markers remain, for near and away. far, added after near, gets no marker.
        bridge.addCoveragesToHead(head, new int[]{near, far, away});
        assertEquals(2, map.getMapScreenMarkers().size());
        assertNull(((com.valdevia.ajx3.modules.sdk.PointItem) bridge.getOverlay(far)).marker);
        // Unparseable JSON yields the handle -1.
        assertEquals(-1, bridge.addPoint("not json"));

        bridge.addLineBatch("{\"points\":[{\"lat\":30,\"lon\":120},{\"lat\":31,\"lon\":121}]}");
        // With the margins, the camera fits the last line, whose midpoint is (30.5, 120.5).
        bridge.setMargins("{\"marginLeft\":20,\"marginTop\":20,\"marginRight\":20,\"marginBottom\":20}");
        LatLng target = map.getCameraPosition().target;
        assertEquals(30.5, target.latitude, 0.05);
        assertEquals(120.5, target.longitude, 0.01);

        // Two weighted points almost on the same spot.
        bridge.addHeatMap("{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":5},"
                + "{\"latitude\":39.9001,\"longitude\":116.4001,\"count\":7}],\"colors\":[\"#00FF00\",\"#FF0000\"]}");
        // A query at the first point sums both counts, 5 + 7 = 12. A query without coordinates
        // answers an empty string.
        assertEquals("{\"count\":12}", bridge.queryHeatCount("{\"latitude\":39.9,\"longitude\":116.4}"));
        assertEquals("", bridge.queryHeatCount("{}"));
        // After the engine is destroyed, the query still answers, with count 0, and the container
        // view is still returned.
        bridge.destroyEngine();
        assertEquals("{\"count\":0}", bridge.queryHeatCount("{\"latitude\":39.9,\"longitude\":116.4}"));
        assertNotNull(bridge.getContainerView());
    }

    @Test
    public void heatMapWithUnreadableColourKeepsTheCurrentLayer() {
        bridge.addHeatMap("{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":5}],"
                + "\"colors\":[\"#00FF00\",\"#FF0000\"]}");
        // Short colour forms such as #0f0 are rejected, so this call leaves the layer in place and
        // the count stays at 5.
        bridge.addHeatMap("{\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":9}],"
                + "\"colors\":[\"#0f0\",\"#f00\"]}");
        assertEquals("{\"count\":5}", bridge.queryHeatCount("{\"latitude\":39.9,\"longitude\":116.4}"));
    }
}
