// Stand-in for the AMap map: overlays and camera kept in memory, coordinates by Web Mercator, draws
// nothing.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.MotionEvent;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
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
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    AMapGestureListener gestureListener;
    OnMapTouchListener touchListener;
    OnMapClickListener mapClickListener;
    private OnPOIClickListener poiClickListener;
    private OnCameraChangeListener cameraChangeListener;
    final List<TileOverlay> tileOverlays = new ArrayList<>();
    private Point pointToCenter;
    private CustomMapStyleOptions customMapStyle;
    /** While a gesture moves the camera, the finish is told when the gesture ends. */
    boolean inGesture;
    private boolean cameraChanged;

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

    /**
     * Map type, traffic, buildings, indoor and custom style are only stored. Nothing is drawn, so
     * they change no output, unlike the SDK map, which renders them.
     */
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

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** What a tap on a marker does: every click listener gets it; true when one handled it. */
    public boolean performMarkerClick(Marker marker) {
        boolean handled = false;
        for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
            handled |= listener.onMarkerClick(marker);
        }
        return (markerClickListener != null && markerClickListener.onMarkerClick(marker)) || handled;
    }

    /** What a tap on a map POI does: the POI click listener gets it. */
    public void performPoiClick(Poi poi) {
        if (poiClickListener != null) {
            poiClickListener.onPOIClick(poi);
        }
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, tileOverlays);
        tileOverlays.add(overlay);
        return overlay;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        return new HeatMapLayer(options);
    }

    public void setCustomMapStyle(CustomMapStyleOptions options) {
        customMapStyle = options;
    }

    public CustomMapStyleOptions getCustomMapStyle() {
        return customMapStyle;
    }

    /** The screen point where the camera target is drawn; the view's centre until set. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public Projection getProjection() {
        Point anchor = pointToCenter != null ? pointToCenter : new Point(viewWidth() / 2, viewHeight() / 2);
        return new Projection(camera, anchor);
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

    /** Moves are done at once: the change listener hears the change, and its finish unless a gesture goes on. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, viewWidth(), viewHeight());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        cameraChanged = true;
        if (!inGesture) {
            finishCameraChange();
        }
    }

    void finishCameraChange() {
        if (cameraChanged && cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
        cameraChanged = false;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 250, callback);
    }

    /**
     * The duration is ignored. The camera jumps at once and onFinish runs before this returns. The
     * SDK animates over the duration and calls onFinish afterwards, or onCancel if the animation
     * is interrupted.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** Moves end at once, so there is no animation to stop. */
    public void stopAnimation() {
    }

    int viewWidth() {
        int w = view.getWidth();
        return w > 0 ? w : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int h = view.getHeight();
        return h > 0 ? h : view.getResources().getDisplayMetrics().heightPixels;
    }
}
