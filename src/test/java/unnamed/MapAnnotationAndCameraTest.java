/*
 * Robolectric tests that drive a MapHolder's map through MapAnnotationManager and
 * AMapCameraController, then check the results on the map itself. Setup gives the MapEventBridge
 * singleton a MapEventController for the holder, so touches on the map view come back as JSON
 * through bridge callbacks, which the tests collect in received. Heat-map point limits come from
 * the cloud config string in the ConfigService store and are read when a heat map is added, so the
 * test rewrites that config between calls. Analytics are checked through ActionLogger's static
 * entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Annotation marks with tap events and heat-map tiles; camera, traffic and custom style. */
@RunWith(RobolectricTestRunner.class)
public class MapAnnotationAndCameraTest {
    private MapHolder holder;
    private AMap map;
    /**
     * Holds the first argument of each callback, both from the bridge callbacks and from the
     * custom-style callbacks.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void mainScreenMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        holder = new MapHolder(activity);
        // Installs a controller for this holder, so map taps reach the callbacks registered in the
        // tests.
        MapEventBridge.getInstance().setEventController(new MapEventController(holder));
        map = holder.getMap();
    }

    @Test
    public void marksAreDrawnTappedAndHeatMapsCappedByConfig() {
        MapEventBridge.getInstance().addCallback("markAnnotationViewTap", args -> received.add(args[0]));
        MapEventBridge.getInstance().addCallback("onPointOverlayClick", args -> received.add(args[0]));
        MapAnnotationManager marks = MapAnnotationManager.getInstance();
        // Command 1 adds the listed marks and applies zoomLevel, so two markers appear and the
        // camera zoom becomes 14.
        marks.onMarkerCommand(1, "{\"marks\":[{\"id\":1,\"latitude\":39.908823,\"longitude\":116.39747},"
                + "{\"id\":2,\"latitude\":39.95,\"longitude\":116.45}],\"zoomLevel\":14}", 1);
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(14, map.getCameraPosition().zoom, 0);

        Marker first = marks.markers.get(1);
        // A tap on the marker's own screen point is needed to hit it.
        Point p = map.getProjection().toScreenLocation(first.getPosition());
        // A down and an up 10 ms apart at the same point form a tap.
        holder.getMapView().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        holder.getMapView().onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertEquals("{\"params\":{\"handle\":1},\"eventName\":\"markAnnotationViewTap\"}", received.get(0));
        // The map's own marker listener (MapEventBridge) hears the tap too.
        assertEquals("{\"params\":{\"engineId\":1,\"x\":" + p.x + ",\"y\":" + p.y + "},\"eventName\":\"onPointOverlayClick\"}", received.get(1));
        // The tapped mark becomes the selected one.
        assertEquals(1, marks.selectedId);
        // Command 3 listing id 1 removes that mark: one marker is left and the selection goes back
        // to 0.
        marks.onMarkerCommand(1, "{\"marks\":[{\"id\":1}]}", 3);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(0, marks.selectedId);

        // Two points; the second has no count.
        String heat = "{\"id\":7,\"weight_data\":[{\"latitude\":39.9,\"longitude\":116.4,\"count\":3},"
                + "{\"latitude\":39.91,\"longitude\":116.41}]}";
        // With a point limit of 1, the two points exceed it. No tile overlay is added, and the
        // count and the handle are logged.
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_nativeCloud",
                "{\"COMMON\":{\"tileOverlayConfig\":{\"tileOverlayPointLimitNum\":1}}}");
        marks.addHeatmap(heat);
        assertTrue(marks.tileOverlays.isEmpty());
        assertTrue(ActionLogger.entries.contains("native tileOverlayPointOverStepLimit {\"count\":2,\"handle\":7}"));
        // A limit of 5 lets both points through, and the overlay is stored under its id, 7.
        ServiceLocator.get(KeyValueStore.class).get(ConfigService.STORE).putString("ajx_cloud_nativeCloud",
                "{\"COMMON\":{\"tileOverlayConfig\":{\"tileOverlayPointLimitNum\":5}}}");
        marks.addHeatmap(heat);
        assertTrue(marks.tileOverlays.get(7).isVisible());
        // A null argument removes every tile overlay.
        marks.removeTileOverlays(null);
        assertTrue(marks.tileOverlays.isEmpty());
    }

    @Test
    public void cameraFitsPointsAndCustomStyleNeedsItsFile() throws Exception {
        AMapCameraController camera = new AMapCameraController();
        // Two points on the same latitude, with 10 px margins on each side; the camera centre is
        // their midpoint, (116.3 + 116.5) / 2 = 116.4.
        camera.zoomToBounds(map, "{\"left\":10,\"right\":10,\"top\":10,\"bottom\":10,"
                + "\"locations\":[{\"lon\":116.3,\"lat\":39.9},{\"lon\":116.5,\"lat\":39.9}]}");
        assertEquals(116.4, (double) camera.getCameraCenter(map)[0], 1e-6);
        Point edge = map.getProjection().toScreenLocation(new LatLng(39.9, 116.5));
        // The eastern point must lie within the right-hand 10 px margin of the screen width.
        assertTrue(edge.x <= holder.getMapView().getResources().getDisplayMetrics().widthPixels - 10);
        // Converting its screen point back gives its longitude again, within 1e-4.
        Object[] back = camera.screenToLatLng(map, edge.x, edge.y);
        assertEquals(116.5, (double) back[0], 1e-4);
        camera.setTrafficEnabled(map, 1);
        assertEquals(1, camera.isTrafficEnabled(map));

        // No style data file exists yet, so the callback gets 0. After the file is written, the
        // second call gets 1 and the style uses that file's path.
        camera.setCustomStyle(map, "night", args -> received.add(args[0]));
        File data = MapStyleManager.getStyleDataFile("night");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), new byte[]{1});
        camera.setCustomStyle(map, "night", args -> received.add(args[0]));
        assertEquals(List.of(0, 1), received);
        assertEquals(data.getAbsolutePath(), map.getCustomMapStyle().getStyleDataPath());
        // Resetting turns the custom style off and logs an analytics action.
        camera.resetCustomStyle(map, null);
        assertFalse(map.getCustomMapStyle().isEnable());
        assertTrue(ActionLogger.entries.contains("analytics mapViewModule {\"actionCode\":\"121203057\"}"));
    }
}
