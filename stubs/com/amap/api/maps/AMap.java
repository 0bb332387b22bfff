// Stand-in for the AMap map: overlays and camera kept in memory, coordinates by Web Mercator, draws
// nothing.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908823, 116.39747), 10, 0, 0);
    private int mapType = 1;
    private boolean trafficEnabled;
    private boolean buildings = true;
    private boolean indoor = true;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    void notifyLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    void clear() {
        markers.clear();
        polylines.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void showBuildings(boolean show) {
        buildings = show;
    }

    public void showIndoorMap(boolean show) {
        indoor = show;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** What a tap on a marker does: the click listener gets it. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines);
        polylines.add(line);
        return line;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight());
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }
}
