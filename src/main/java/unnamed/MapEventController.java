package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;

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

    public UiSettings getUiSettings() {
        return mapHolder.getMap().getUiSettings();
    }

    public void setLocationButtonEnabled(boolean enabled) {
        getUiSettings().setMyLocationButtonEnabled(enabled);
    }

    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        mapHolder.getMap().setOnMapLoadedListener(listener);
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        mapHolder.getMap().setOnMarkerClickListener(listener);
    }
}
