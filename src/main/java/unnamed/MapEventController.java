/*
 * Forwards listener and UI-setting calls to the AMap of the given MapHolder. The map is fetched
 * from the holder on every call rather than kept, so each call reaches whatever map the holder's
 * view returns at that moment. Each setter replaces the map's single listener of that kind, so two
 * callers setting the same kind of listener overwrite each other.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;

/**
 * Gestures, controls and event listeners of the main screen's map.
 */
public class MapEventController {
    public final MapHolder mapHolder;

    public MapEventController(MapHolder mapHolder) {
        this.mapHolder = mapHolder;
    }

    public MapHolder getMapHolder() {
        return mapHolder;
    }

    public AMap getMap() {
        return mapHolder.getMap();
    }

    public Projection getProjection() {
        // The Projection converts between screen points and LatLng for the map's current camera.
        return getMap().getProjection();
    }

    public CameraPosition getCameraPosition() {
        // The result is a snapshot of target, zoom, tilt and bearing taken at the time of the
        // call.
        return getMap().getCameraPosition();
    }

    public UiSettings getUiSettings() {
        return mapHolder.getMap().getUiSettings();
    }

    public void setLocationButtonEnabled(boolean enabled) {
        // This shows or hides the map's own my-location button.
        getUiSettings().setMyLocationButtonEnabled(enabled);
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        mapHolder.getMap().setOnMapLoadedListener(listener);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        mapHolder.getMap().setOnMarkerClickListener(listener);
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        getMap().setAMapGestureListener(listener);
    }

    public void setOnMapTouchListener(AMap.OnMapTouchListener listener) {
        getMap().setOnMapTouchListener(listener);
    }

    public void setOnMapClickListener(AMap.OnMapClickListener listener) {
        getMap().setOnMapClickListener(listener);
    }

    public void setOnPOIClickListener(AMap.OnPOIClickListener listener) {
        getMap().setOnPOIClickListener(listener);
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        getMap().setOnCameraChangeListener(listener);
    }
}
