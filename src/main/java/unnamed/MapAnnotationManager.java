/*
 * Keeps markers and heatmap tile overlays on the map held by MapEventBridge in step with JSON
 * commands. onMarkerCommand routes add, update and remove commands through applyMarkerBatch and
 * applyMarkerData. These store the marker options, the marker and the raw JSON per marker id in
 * concurrent maps that the selection and removal methods read back. Taps arrive through the click
 * listener registered in the constructor. addMarkerSelection then notifies JS callbacks, reverts
 * earlier selections and shows the tapped marker's selected icon. One shared instance is used, and
 * the first getInstance call needs the bridge to already hold a map, since the constructor
 * dereferences it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapAnnotationManager {

    /**
     * The options object stored here is the one later mutated by updates and selection, so it
     * always reflects what was last pushed to the marker with the same id.
     */
    public final Map<Integer, MarkerOptions> markerOptions = new ConcurrentHashMap<>();
    public final Map<Integer, Marker> markers = new ConcurrentHashMap<>();
    public final Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap<>();
    /**
     * Maps marker id to the JSON of markers currently showing their selected icon.
     * restorePendingStates reverts and clears these.
     */
    public final Map<Integer, String> selectedStates = new ConcurrentHashMap<>();
    /**
     * Anchor pair saved per heatmap id when the overlay is added. It is removed along with the
     * overlay.
     */
    public final Map<Integer, float[]> overlayAnchors = new ConcurrentHashMap<>();
    /**
     * Last JSON received per marker id. updateSelectedState uses it to turn a bare id back into
     * full marker data.
     */
    public final Map<Integer, String> markJsons = new ConcurrentHashMap<>();
    /**
     * 0 means no selection. It is reset when the selected marker is tapped again, deselected or
     * removed.
     */
    public int selectedId = 0;
    /**
     * Refreshed from remote config on every addHeatmap call. It keeps its last value when the
     * config is missing.
     */
    public boolean tileOverlayDisabled = false;
    /**
     * 0 means no limit on heatmap points.
     */
    public int tileOverlayPointLimit = 0;
    public long timestamp;

    public MapAnnotationManager() {
        addMarkerClickListener();
    }

    /**
     * Holder idiom: the instance is created when the holder class is first used, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        public final static MapAnnotationManager instance = new MapAnnotationManager();

        public static MapAnnotationManager getInstance() {
            return instance;
        }
    }

    public static MapAnnotationManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void selectMarker(MapAnnotationManager manager, String snippet) {
        manager.addMarkerSelection(snippet);
    }

    /**
     * Reads the "ajx_cloud_nativeCloud" JSON and returns its COMMON.tileOverlayConfig object. It
     * returns null when that object is missing or the text fails to parse.
     */
    public static JSONObject getTileOverlayConfig() {
        try {
            final JSONObject configJson = new JSONObject(ServiceLocator.get(ConfigService.class).getString("ajx_cloud_nativeCloud", ""));
            JSONObject tileOverlayConfig = null;
            final JSONObject commonConfig = configJson.optJSONObject("COMMON");
            if (commonConfig != null) {
                tileOverlayConfig = commonConfig.optJSONObject("tileOverlayConfig");
            }
            return tileOverlayConfig;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: {"id":7,"selectedState":true} looks up the JSON stored for marker 7 and switches it
     * to its selected icon. An unknown id yields null from markJsons, which updateMarkerSelection
     * ignores.
     */
    public void updateSelectedState(final String annotationCallbackInfo) {
        if (TextUtils.isEmpty(annotationCallbackInfo) || markJsons.isEmpty()) return;
        try {
            final JSONObject markerInfo = new JSONObject(annotationCallbackInfo);
            final int markerId = markerInfo.optInt("id");
            final boolean isSelected = markerInfo.optBoolean("selectedState");
            updateMarkerSelection(markJsons.get(markerId), isSelected);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. JS listeners hear about the tap first, then every recorded selection is
     * reverted to its normal icon, and only then is the tap applied as a toggle. Example: with 5
     * selected, tapping 5 reverts it and leaves selectedId 0. Tapping 6 instead reverts 5, shows
     * 6's selected icon and sets selectedId to 6.
     */
    public final void addMarkerSelection(final String snippet) {
        if (TextUtils.isEmpty(snippet)) return;
        try {
            final JSONObject infoJson = new JSONObject(snippet);
            final int id = infoJson.optInt("id", 0);
            notifyMarkerTap(id);
            restorePendingStates();
            if (selectedId == id) {
                selectedId = 0;
                return;
            }
            updateMarkerIcon(1, snippet);
            selectedStates.put(id, snippet);
            selectedId = id;
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * selectedId is reset whenever this id had a recorded selection, whatever selectedId held.
     */
    public final void removeSelection(int id) {
        final String snippet = selectedStates.remove(id);
        if (snippet != null) {
            selectedId = 0;
        }
    }

    /**
     * Sends {"eventName":"markAnnotationViewTap","params":{"handle":id}} to each JS callback
     * registered under that name. Nothing happens when none are registered.
     */
    public final void notifyMarkerTap(int id) {
        final JSONObject objResult = new JSONObject();
        final JSONObject objData = new JSONObject();
        try {
            objData.put("handle", id);
            objResult.put("params", objData);
            objResult.put("eventName", "markAnnotationViewTap");

            final List<JsFunctionCallback> jsFunctionCallbacks = (List<JsFunctionCallback>) MapEventBridge.getInstance().getCallbackMap().get("markAnnotationViewTap");
            if (jsFunctionCallbacks != null) {
                for (JsFunctionCallback callback : jsFunctionCallbacks) {
                    callback.callback(objResult.toString());
                }
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public final void addMarkerClickListener() {
        final AMap aMap = MapEventBridge.getInstance().getAMap();
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //click callback
                selectMarker(MapAnnotationManager.this, marker.getSnippet());
                // Returning true marks the click as handled by this listener.
                return true;
            }
        };
        aMap.addOnMarkerClickListener(markerClickListener);

    }

    /**
     * A null array removes every overlay and anchor, and an empty array removes nothing. The
     * method returns at once when no overlays exist.
     */
    public void removeTileOverlays(int[] handles) {
        if (tileOverlays.size() < 1) return;
        if (handles == null) {
            // Removing entries while iterating is allowed, because the ConcurrentHashMap key
            // iterator is weakly consistent.
            for (Integer key : tileOverlays.keySet()) {
                removeTileOverlay(key);
            }
            overlayAnchors.clear();
        } else if (handles.length > 0) {
            for (int handle : handles) {
                removeTileOverlay(handle);
                overlayAnchors.remove(handle);
            }
        }
    }

    /**
     * Command 3 removes the listed marks, or everything when the JSON is empty. Commands 1 (add)
     * and 2 (update) need JSON. Any other value only records the timestamp, which is stored first
     * so icons in this batch load through its context.
     */
    public void onMarkerCommand(long timestamp, String setMarkerJson, int setMarkerCommand) {
        this.timestamp = timestamp;
        if (setMarkerCommand == 3) {
            if (TextUtils.isEmpty(setMarkerJson)) {
                clearAll();
            } else {
                removeMarkers(setMarkerJson);
            }
            return;
        }
        if (TextUtils.isEmpty(setMarkerJson)) return;
        if (setMarkerCommand == 1 || setMarkerCommand == 2) {
            applyMarkerBatch(setMarkerCommand, setMarkerJson, timestamp);
        }
    }

    /**
     * For an update (2) the stored options and marker are reused. Any other command starts from
     * fresh options. The JSON is recorded before the options check, so an update for an unknown id
     * still leaves its JSON in markJsons while changing nothing on the map.
     */
    public final void applyMarkerData(MarkerBatch batch, int command, String markDataStr, long timestamp) {
        final MarkerData markData = MarkerData.parse(markDataStr);
        if (markData == null) return;
        markJsons.put(markData.id, markDataStr);
        MarkerOptions markerOptions = new MarkerOptions();
        Marker marker = null;
        if (command == 2) {
            markerOptions = MapAnnotationManager.this.markerOptions.get(markData.id);
            marker = MapAnnotationManager.this.markers.get(markData.id);
        }
        if (markerOptions == null) return;
        if (!TextUtils.isEmpty(markData.iconPath)) {
            final Bitmap bitmap = loadBitmap(timestamp, markData.iconPath);
            if (bitmap != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
        LatLng latLng;
        if (batch.animated) {
            // Animated batches place the marker 0.005 degrees further north. The animation below
            // then slides it to the real latitude, for example from 30.005 down to 30.0 over 300
            // ms.
            latLng = new LatLng(markData.latitude + 0.005, markData.longitude);
        } else {
            latLng = new LatLng(markData.latitude, markData.longitude);
        }
        markerOptions.anchor(markData.anchorX, markData.anchorY);
        markerOptions.position(latLng);
        markerOptions.snippet(markData.snippet);
        markerOptions.zIndex(markData.zIndex);
        if (command == 1) {
            // Re-adding an existing id destroys the old marker first, so one map marker per id
            // remains. Its stored options are dropped only when the old marker was non-null.
            if (markers.containsKey(markData.id)) {
                final Marker oldMarker = markers.remove(markData.id);
                if (oldMarker != null) {
                    oldMarker.destroy();
                    MapAnnotationManager.this.markerOptions.remove(markData.id);
                }
            }
            final AMap aMap = MapEventBridge.getInstance().getAMap();
            marker = aMap.addMarker(markerOptions);
            MapAnnotationManager.this.markerOptions.put(markData.id, markerOptions);
            markers.put(markData.id, marker);
        } else {
            // If an update finds options but no marker, the options change while nothing is shown.
            if (marker != null)
                marker.setMarkerOptions(markerOptions);
        }
        if (batch.animated && marker != null) {
            final Animation animation = new TranslateAnimation(new LatLng(markData.latitude, markData.longitude));
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            marker.setAnimation(animation);
            marker.startAnimation();
        }
    }

    /**
     * Each entry of markerIds is applied in order as one marker's JSON. After all are placed, a
     * positive zoomLevel changes the camera's zoom only, not its center.
     */
    public final void applyMarkerBatch(int command, String markerJson, long timestamp) {
        final MarkerBatch batch = MarkerBatch.parse(markerJson);
        if (batch == null) return;
        if (batch.markerIds == null || batch.markerIds.size() < 1) return;
        for (String markDataStr : batch.markerIds) {
            applyMarkerData(batch, command, markDataStr, timestamp);
        }
        if (batch.zoomLevel > 0) {
            final AMap aMap = MapEventBridge.getInstance().getAMap();
            CameraUpdate center = CameraUpdateFactory.zoomTo(batch.zoomLevel);
            aMap.moveCamera(center);
        }
    }

    /**
     * Reverts every recorded selection to its normal icon (status 2), then forgets them all.
     */
    public final void restorePendingStates() {
        if (selectedStates.size() < 1) return;
        for (String marksJson : selectedStates.values()) {
            updateMarkerIcon(2, marksJson);
        }
        selectedStates.clear();
    }

    /**
     * Selecting records the selection only when a selected icon path exists. Deselecting drops
     * this marker's selection only when a normal icon path exists. In every case position, anchor and
     * zIndex are reapplied, and the snippet becomes the full JSON.
     */
    public final void updateMarkerSelection(String markDataStr, boolean isSelected) {
        // Returns before parsing when no markers exist yet, so selection requests that arrive
        // before any marker are dropped.
        if (TextUtils.isEmpty(markDataStr) || markerOptions.isEmpty() || markers.isEmpty()) return;
        final MarkerData markData = MarkerData.parse(markDataStr);
        if (markData == null) return;
        final MarkerOptions mOptions = markerOptions.get(markData.id);
        final Marker marker = markers.get(markData.id);
        if (mOptions == null || marker == null) return;
        Bitmap iconBitmap = null;
        if (isSelected && !TextUtils.isEmpty(markData.selectedIconPath)) {
            iconBitmap = loadBitmap(timestamp, markData.selectedIconPath);
            selectedStates.put(markData.id, markDataStr);
            selectedId = markData.id;
        } else if (!isSelected && !TextUtils.isEmpty(markData.iconPath)) {
            iconBitmap = loadBitmap(timestamp, markData.iconPath);
            if (selectedId == markData.id) {
                selectedId = 0;
            }
            selectedStates.remove(markData.id);
        }
        if (iconBitmap != null) {
            mOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        }
        mOptions.anchor(markData.anchorX, markData.anchorY);
        mOptions.position(new LatLng(markData.latitude, markData.longitude));
        // A later tap hands this snippet to addMarkerSelection, which reads the id from it, so it
        // must be the marker's full JSON.
        mOptions.snippet(markDataStr);
        mOptions.zIndex(markData.zIndex);
        marker.setMarkerOptions(mOptions);
    }

    /**
     * Missing config leaves both fields at their previous values, starting from false and 0.
     */
    public final void loadTileOverlayConfig() {
        final JSONObject config = getTileOverlayConfig();
        if (config == null) return;
        tileOverlayDisabled = config.optBoolean("tileOverlayUnable", false);
        tileOverlayPointLimit = config.optInt("tileOverlayPointLimitNum", 0);
    }

    /**
     * Logs {"count":pointCount,"handle":id} under "tileOverlayPointOverStepLimit".
     */
    public final void reportPointOverLimit(int pointCount, int id) {
        final JSONObject report = new JSONObject();
        try {
            report.put("count", pointCount);
            report.put("handle", id);
        } catch (JSONException ignored) {

        }
        ActionLogger.log("native", "tileOverlayPointOverStepLimit", report.toString());
    }

    public final void removeTileOverlay(int handle) {
        final TileOverlay tileOverlay = tileOverlays.remove(handle);
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
    }

    public final Bitmap loadBitmap(long timestamp, String path) {
        Bitmap bitmap = null;
        final IAjxContext ajxContext = Ajx.getInstance().getAjxContext(timestamp);
        if (path.startsWith("path://") && ajxContext != null) {
            bitmap = BitmapLoader.load(ajxContext, path);
        } else if (path.startsWith("file://")) {
            final String filePath = path.replace("file://", "/");
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }

    /**
     * Config is reloaded first, so a remote change takes effect on the next call. An existing id
     * is never replaced. Example: with a limit of 500, an 800-point heatmap is reported with count
     * 800 and not drawn.
     */
    public void addHeatmap(String heatmapJson) {
        loadTileOverlayConfig();
        if (tileOverlayDisabled) return;
        if (TextUtils.isEmpty(heatmapJson)) return;
        final HeatmapData data = HeatmapData.parse(heatmapJson);
        if (data == null) return;
        if (data.weightedPoints == null || data.weightedPoints.isEmpty() || tileOverlays.containsKey(data.id))
            return;
        if (tileOverlayPointLimit > 0 && data.weightedPoints.size() > tileOverlayPointLimit) {
            reportPointOverLimit(data.weightedPoints.size(), data.id);
            return;
        }
        final HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(data.weightedPoints)
                .radius(data.radius)
                .transparency(data.transparency);
        // A gradient is used only when both arrays are non-empty and equal in length. Otherwise
        // the builder's default colors apply.
        if (data.gradientColors.length > 0 && data.gradientStartPoints.length > 0 && data.gradientColors.length == data.gradientStartPoints.length) {
            builder.gradient(new Gradient(data.gradientColors, data.gradientStartPoints));
        }
        final float anchorX = (float) data.anchorX;
        final float anchorY = (float) data.anchorY;
        //create and show tile overlay
        final HeatmapTileProvider provider = builder.build();
        final TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(provider);
        final TileOverlay overlay = MapEventBridge.getInstance().getAMap().addTileOverlay(options);
        tileOverlays.put(data.id, overlay);
        // The anchor pair is only stored here. It is not applied to the overlay options.
        overlayAnchors.put(data.id, new float[]{anchorX, anchorY});
    }

    /**
     * Status 1 loads the selected icon and 2 the normal icon. Any other status, or an empty path,
     * keeps the current icon. Position, anchor, zIndex and snippet are still reapplied.
     */
    public final void updateMarkerIcon(int status, String snippet) {
        if (TextUtils.isEmpty(snippet)) return;
        final MarkerData markData = MarkerData.parse(snippet);
        if (markData == null) return;
        final MarkerOptions mOptions = markerOptions.get(markData.id);
        final Marker marker = markers.get(markData.id);
        if (mOptions == null || marker == null) return;
        Bitmap iconBitmap = null;
        if (status == 1 && !TextUtils.isEmpty(markData.selectedIconPath)) {
            iconBitmap = loadBitmap(timestamp, markData.selectedIconPath);
        } else if (status == 2 && !TextUtils.isEmpty(markData.iconPath)) {
            iconBitmap = loadBitmap(timestamp, markData.iconPath);
        }
        if (iconBitmap != null) {
            mOptions.icon(BitmapDescriptorFactory.fromBitmap(iconBitmap));
        }
        mOptions.anchor(markData.anchorX, markData.anchorY);
        mOptions.position(new LatLng(markData.latitude, markData.longitude));
        mOptions.snippet(snippet);
        mOptions.zIndex(markData.zIndex);
        marker.setMarkerOptions(mOptions);
    }

    /**
     * Expects {"marks":[{"id":n},...]} and skips entries that are not objects. Each id loses its
     * selection, map marker, options and stored JSON. Text that fails to parse is reported, and
     * nothing is removed.
     */
    public final void removeMarkers(String setMarkerJson) {
        try {
            JSONObject object = new JSONObject(setMarkerJson);
            final JSONArray marksArr = object.optJSONArray("marks");
            if (marksArr == null || marksArr.length() < 1) return;
            for (int i = 0; i < marksArr.length(); i++) {
                JSONObject markObj = marksArr.optJSONObject(i);
                if (markObj == null) continue;
                final int markHandle = markObj.optInt("id", 0);
                removeSelection(markHandle);
                Marker marker = markers.remove(markHandle);
                if (marker != null) {
                    marker.destroy();
                }
                markerOptions.remove(markHandle);
                markJsons.remove(markHandle);
            }
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Clears markers and all per-marker state and resets selectedId. Heatmap tile overlays are
     * left on the map.
     */
    public final void clearAll() {
        if (markers.size() > 0) {
            for (Marker marker : markers.values()) {
                marker.destroy();
            }
            markers.clear();
        }
        if (markerOptions.size() > 0) {
            markerOptions.clear();
        }
        if (selectedStates.size() > 0) {
            selectedStates.clear();
        }
        if (markJsons.size() > 0) {
            markJsons.clear();
        }
        selectedId = 0;
    }

}
