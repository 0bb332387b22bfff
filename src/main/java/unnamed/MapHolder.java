package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;

/**
 * The main screen's map: its view, its map, its options and its life cycle.
 */
public class MapHolder {
    public final MapView mapView;

    public MapHolder(Activity activity) {
        this.mapView = new MapView(activity);
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapView getView() {
        return mapView;
    }

    public AMap getMap() {
        return mapView.getMap();
    }

    public void onCreate(Bundle savedState) {
        mapView.onCreate(savedState);
    }

    public void setOptions(MapOptions options) {
        getMap().showBuildings(options.buildingsEnabled);
        getMap().showIndoorMap(options.indoorEnabled);
        getMap().moveCamera(CameraUpdateFactory.zoomTo(options.zoomLevel));
    }

    /** Mode 0 normal, 1 satellite, 2 night: the map types that follow. */
    public void setMapMode(int mode) {
        getMap().setMapType(mode + 1);
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    /** Takes the map off the screen and destroys it. */
    public void destroy() {
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        mapView.onDestroy();
    }
}
