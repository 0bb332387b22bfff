/*
 * Turns map SDK callbacks into JSON strings and hands them to JavaScript callbacks registered by
 * event name, and forwards drawing calls to a MapOverlayManager. setEventController must run
 * first: it installs gesture, touch, click, POI, marker and camera listeners on the controller and
 * seeds the stored zoom and center. The two camera handlers share state: onCameraChange keeps the
 * first position of a movement in lastCameraPosition and may emit a gesture start, and
 * onCameraChangeFinish compares against it to classify the movement, emits the finish events, then
 * clears the movement state. The remaining methods pass ids and JSON straight to the manager, some
 * of them together with the controller's map.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图事件桥接器：负责将地图相机/手势/点击等事件转成 JSON 并回调给 JS。
 */
public class MapEventBridge {
    /**
     * Lazy holder: INSTANCE is built when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        public static final MapEventBridge INSTANCE = new MapEventBridge();

        /**
         * Get Instance object.
         * @return Instance.
         */
        public static MapEventBridge getInstance() {
            return INSTANCE;
        }
    }
    /**
     * Source of map events and of the AMap used by drawing calls; null until setEventController
     * receives a non-null controller.
     */
    public MapEventController mapView;
    /**
     * Listeners by event name, such as onMapClick or onEngineActionGesture; each list holds a
     * callback at most once (see addCallback). Dispatch iterates these lists directly, so a
     * callback should not add or remove listeners for the event being dispatched.
     */
    public Map<String, List<JsFunctionCallback>> callbacks = new HashMap<>();

    /**
     * Created in the constructor, so it is non-null even before setEventController; its
     * camera-moving flag is read by both camera handlers.
     */
    public MapOverlayManager engine;
    /**
     * Set by onFling and reset when a movement finishes; it turns a pure move's animationType from
     * 1 to 2.
     */
    public boolean flinging;     //地图是否是flinging
    /**
     * True from the first detected center change of a movement until its finish, so the
     * gesture-start event fires once per movement.
     */
    public boolean gestureActive = false;


    public static MapEventBridge getInstance() {
        return Holder.getInstance();
    }

    public MapEventBridge() {
        engine = new MapOverlayManager();
    }

    /**
     * Installs every listener on the given controller and keeps it for the drawing calls; a null
     * argument returns without changes.
     */
    public void setEventController(MapEventController mapView) {
        if (mapView == null) {
            return;
        }
        this.mapView = mapView;
        mapView.setAMapGestureListener(new AMapGestureListener() {
            @Override
            public void onDown(float x, float y) {
                // do nothing
            }

            @Override
            public void onUp(float x, float y) {
                // do nothing
            }

            @Override
            public void onSingleTap(float x, float y) {
                // Each tap listener receives the same JSON with engineId 1 and the screen x and y.
                List<JsFunctionCallback> callbackList = callbacks.get("onSingleTapUp");
                if (callbackList != null) {
                    for (JsFunctionCallback callback : callbackList) {
                        callback.callback(buildPointJson(x, y, "onSingleTapUp"));
                    }
                }
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                // Only recorded here; onCameraChangeFinish reads it to pick animationType 2 and
                // then resets it.
                flinging = true;
            }

            @Override
            public void onScroll(float distanceX, float distanceY) {
                // do nothing
            }

            @Override
            public void onLongPress(float x, float y) {
                List<JsFunctionCallback> callbackList = callbacks.get("onLongPress");
                if (callbackList != null) {
                    for (JsFunctionCallback callback : callbackList) {
                        callback.callback(buildPointJson(x, y, "onLongPress"));
                    }
                }
            }

            @Override
            public void onDoubleTap(float x, float y) {
                // do nothing
            }

            @Override
            public void onMapStable() {
                // do nothing
            }
        });
        mapView.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch clears the manager's camera-moving flag, so the camera changes that
                // follow are treated as user gestures rather than skipped.
                engine.setCameraMoving(false);
            }
        });
        mapView.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                JSONObject map = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    map.put("eventName", "onMapClick");
                    // A null position is sent as lon 0 and lat 0 rather than dropped; a
                    // JSONException is swallowed and nothing is sent.
                    params.put("lon", latLng != null ? latLng.longitude : 0d);
                    params.put("lat", latLng != null ? latLng.latitude : 0d);
                    map.put("params", params);
                    List<JsFunctionCallback> callbackList = callbacks.get("onMapClick");
                    if (callbackList != null) {
                        for (JsFunctionCallback callback : callbackList) {
                            callback.callback(map.toString());
                        }
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
        mapView.setOnPOIClickListener(new AMap.OnPOIClickListener() {
            @Override
            public void onPOIClick(Poi poi) {
                JSONObject map = new JSONObject();
                JSONObject params = new JSONObject();
                try {
                    map.put("eventName", "onPoiClick");
                    // Missing POI fields fall back to empty strings and 0 coordinates, so the
                    // params keep the same four keys.
                    params.put("name", poi != null ? poi.getName() : "");
                    params.put("id", poi != null ? poi.getPoiId() : "");
                    params.put("lon", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().longitude : 0d);
                    params.put("lat", poi != null && poi.getCoordinate() != null ? poi.getCoordinate().latitude : 0d);
                    map.put("params", params);
                    List<JsFunctionCallback> callbackList = callbacks.get("onPoiClick");
                    if (callbackList != null) {
                        for (JsFunctionCallback callback : callbackList) {
                            callback.callback(map.toString());
                        }
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
        });
        mapView.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String id = null;
                // The marker's attached object carries the overlay handle under the key handle;
                // for any other object id stays null and the event carries no handle field.
                if (marker.getObject() instanceof Map) {
                    Map map = (Map) marker.getObject();
                    id = String.valueOf(map.get("handle"));
                }

                LatLng latLng = marker.getPosition();
                // The marker's geographic position is projected to screen pixels so overlay clicks
                // report x and y the same way taps do.
                Point point = MapEventBridge.this.mapView.getProjection().toScreenLocation(latLng);

                List<JsFunctionCallback> callbackList = callbacks.get("onPointOverlayClick");
                if (callbackList != null) {
                    for (JsFunctionCallback callback : callbackList) {
                        callback.callback(buildHandlePointJson(point.x, point.y, "onPointOverlayClick", id));
                    }
                }
                // Returning true reports the click as handled by this listener.
                return true;
            }
        });
        mapView.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Only the first change of a movement is stored, so lastCameraPosition stays the
                // starting point that onCameraChangeFinish compares against.
                if (lastCameraPosition == null) {
                    lastCameraPosition = cameraPosition;
                } else {
                    // Compared with the starting point, not the previous frame: while zoom,
                    // bearing or tilt differs from the start, every change of the movement pushes
                    // the current target to the manager.
                    if (lastCameraPosition.zoom != cameraPosition.zoom || lastCameraPosition.bearing != cameraPosition.bearing || lastCameraPosition.tilt != cameraPosition.tilt) {
                        moveCameraTo(cameraPosition.target); //缩放比例、角度变化时更新center
                    }
                    // The gesture start is skipped while the manager reports its own camera move;
                    // gestureActive then blocks repeats until the finish handler clears it.
                    // Example: a pan away from the starting target sends gestureType 3 with
                    // gestureState 1 once, however many changes follow.
                    if (!gestureActive && !engine.isCameraMoving()  && !lastCameraPosition.target.equals(cameraPosition.target)) {
                        gestureActive = true;
                        //开始一个手势状态
                        List<JsFunctionCallback> callbackList = callbacks.get("onEngineActionGesture");
                        if (callbackList != null) {
                            for (JsFunctionCallback callback : callbackList) {
                                callback.callback(buildGestureJson(3, 1, "onEngineActionGesture"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //  显示或隐藏Shape
                Map<Integer, RangeValue> ranges = engine.getRanges();
                // Each range id is also an overlay id; the overlay is shown when the current map
                // zoom (read from the controller, not the callback argument) is in its range and
                // hidden otherwise. Ids without an overlay are skipped.
                if (ranges != null) {
                    for (int key : ranges.keySet()) {
                        OverlayBase overlay = getOverlay(key);
                        if (overlay != null) {
                            if (ranges.get(key).isInRange(MapEventBridge.this.mapView.getCameraPosition().zoom)) {
                                overlay.show();
                            } else {
                                overlay.hide();
                            }
                        }
                    }
                }

                boolean zoomIn = false;
                boolean zoomOut = false;
                boolean move = false;
                boolean rotate = false;
                boolean tilt = false;

                // Same center push as in onCameraChange, for a final position whose zoom, bearing
                // or tilt differs from the start.
                if (lastCameraPosition != null && (lastCameraPosition.zoom != cameraPosition.zoom || lastCameraPosition.bearing != cameraPosition.bearing || lastCameraPosition.tilt != cameraPosition.tilt)) {
                    moveCameraTo(cameraPosition.target); //缩放比例、角度变化时更新center
                }
                // Cleared before the early return below so the next movement can send a new
                // gesture start.
                gestureActive = false;

                // During a manager-driven camera move none of the events below are sent and the
                // stored zoom and center are not updated; the start position and fling flag are
                // dropped so the next movement begins fresh.
                if (engine.isCameraMoving()) {
                    engine.setCameraMoving(false);
                    lastCameraPosition = null;
                    flinging = false;
                    return;
                }
                // Without a start position (no onCameraChange since the last finish) no gesture,
                // motion, animation or level event is sent; only the level-and-drag check further
                // down runs.
                if (lastCameraPosition != null) {
                    if (lastCameraPosition.zoom < cameraPosition.zoom) {
                        zoomIn = true;
                    } else if (lastCameraPosition.zoom > cameraPosition.zoom) {
                        zoomOut = true;
                    }
                    if (!lastCameraPosition.target.equals(cameraPosition.target)) {
                        move = true;
                    }
                    if (lastCameraPosition.bearing != cameraPosition.bearing) {
                        rotate = true;
                    }
                    if (lastCameraPosition.tilt != cameraPosition.tilt) {
                        tilt = true;
                    }
                    int gestureType = 0;
                    // The first matching change wins, in the order zoom in, zoom out, move,
                    // rotate, tilt. Example: zoom 15 to 16 together with a pan gives gestureType 1
                    // even though move is also true.
                    if (zoomIn) {
                        gestureType = 1;
                    } else if (zoomOut) {
                        gestureType = 2;
                    } else if (move) {
                        gestureType = 3;
                    } else if (rotate) {
                        gestureType = 5;
                    } else if (tilt) {
                        gestureType = 6;
                    }

                    // Pure moves get 1, or 2 after a fling; any zoom gets 4, or 8 when bearing
                    // also changed. Example: zoom 16 to 15 while rotating gives 8.
                    int animationType = 0;
                    if (!zoomOut && !zoomIn) {
                        if (flinging) {
                            animationType = 2;
                        } else {
                            animationType = 1;
                        }
                    }
                    if (zoomOut) {
                        if (rotate) {
                            animationType = 8;
                        } else {
                            animationType = 4;
                        }
                    }
                    if (zoomIn) {
                        if (rotate) {
                            animationType = 8;
                        } else {
                            animationType = 4;
                        }
                    }

                    // animationType is never left at 0 above, so this block runs whenever a start
                    // position was recorded; a finish with no change at all still sends
                    // onMapAnimationFinished with 1, or 2 after a fling.
                    if (gestureType != 0 || animationType != 0) {

                        if (gestureType != 0) {
                            List<JsFunctionCallback> callbackList = callbacks.get("onEngineActionGesture");
                            if (callbackList != null) {
                                for (JsFunctionCallback callback : callbackList) {
                                    // Finish events carry gestureState 3, where the start event
                                    // sent from onCameraChange carries 1.
                                    callback.callback(buildGestureJson(gestureType, 3, "onEngineActionGesture"));
                                }
                            }
                        }

                        // onMotionFinished is sent only when the center moved, whichever
                        // gestureType was chosen.
                        if (move) {
                            List<JsFunctionCallback> callbackList = callbacks.get("onMotionFinished");
                            if (callbackList != null) {
                                for (JsFunctionCallback callback : callbackList) {
                                    callback.callback(buildMotionJson("onMotionFinished"));
                                }
                            }
                        }
                        if (animationType != 0) {
                            List<JsFunctionCallback> callbackList = callbacks.get("onMapAnimationFinished");
                            if (callbackList != null) {
                                for (JsFunctionCallback callback : callbackList) {
                                    callback.callback(buildAnimationJson(animationType, "onMapAnimationFinished"));
                                }
                            }
                        }
                        // Level changes carry no zoom value; buildZoomInJson sends zoomIn 1 for
                        // both directions.
                        if (zoomOut || zoomIn) {
                            List<JsFunctionCallback> callbackList = callbacks.get("onMapLevelChange");
                            if (callbackList != null) {
                                for (JsFunctionCallback callback : callbackList) {
                                    callback.callback(buildZoomInJson("onMapLevelChange"));
                                }
                            }
                        }
                    }
                    // Reset so the next onCameraChange records a fresh starting point.
                    lastCameraPosition = null;
                    flinging = false;
                }

                /**
                 * 地图缩放或滑动完成事件
                 */
                if (Double.compare(lastLatitude, cameraPosition.target.latitude) == 0
                        && Double.compare(lastLongitude, cameraPosition.target.longitude) == 0) {
                    // Same center as the last finish sends update type 2 only if zoom changed; a
                    // different center sends type 1 whatever the zoom. Example: center unchanged
                    // and zoom 14 to 15 sends 2, a pan sends 1, and a finish that changes neither
                    // sends nothing.
                    if (lastZoom != cameraPosition.zoom) {
                        notifyCameraChange(cameraPosition, 2);
                    }
                } else {
                    notifyCameraChange(cameraPosition, 1);
                }

                // These values persist across movements, unlike lastCameraPosition, and are
                // updated on each finish that does not return early.
                lastZoom = cameraPosition.zoom;
                lastLatitude = cameraPosition.target.latitude;
                lastLongitude = cameraPosition.target.longitude;
            }
        });

        // Seeds the stored zoom and center from the current camera so the first finish is compared
        // with the real start and not with 0, 0.
        if (mapView.getMap() != null && mapView.getMap().getCameraPosition() != null) {
            lastZoom = mapView.getMap().getCameraPosition().zoom;
            lastLatitude = mapView.getMap().getCameraPosition().target.latitude;
            lastLongitude = mapView.getMap().getCameraPosition().target.longitude;
        }
    }

    /**
     * Starting position of the current movement, or null between movements; shared by both camera
     * handlers.
     */
    public CameraPosition lastCameraPosition;
    /**
     * Zoom and center as of the last finish that was not cut short by a manager camera move.
     */
    public float lastZoom = 0;
    public double lastLatitude = 0;
    public double lastLongitude = 0;


    /**
     * update is passed through as the JSON type field: 1 for a center change and 2 for a zoom-only
     * change, as chosen in onCameraChangeFinish. A null position sends nothing.
     */
    public final void notifyCameraChange(CameraPosition cameraPosition, int update) {
        if (cameraPosition == null) {
            return;
        }
        List<JsFunctionCallback> listener = callbacks.get("onMapLevelAndDragChange");
        if (listener != null) {
            for (JsFunctionCallback callback : listener) {
                callback.callback(buildMapLevelJson("onMapLevelAndDragChange", cameraPosition.zoom,
                        cameraPosition.target.latitude, cameraPosition.target.longitude, update));
            }
        }
    }

    /**
     * The zoom value goes under the key zoomIn. On a JSONException the error is reported and the
     * partly filled object is still returned as text.
     */
    public final String buildMapLevelJson(String eventName, float zoom, double lat, double lon, int type) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("zoomIn", zoom);
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("type", type);
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    /**
     * Forwards a new center to the manager; both camera handlers call it when zoom, bearing or
     * tilt changed.
     */
    public final void moveCameraTo(LatLng target) {
        engine.notifyLocation(target);
    }

    public final Object buildMotionJson(String eventName) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("motion", 1);
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    /**
     * animaitonId and anmChangeContent are always -1; only animationType varies.
     */
    public final Object buildAnimationJson(int animationType, String eventName) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("animaitonId", -1);
            params.put("animationType", animationType);
            params.put("anmChangeContent", -1);
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    public final Object buildZoomInJson(String eventName) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("zoomIn", 1);
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    /**
     * hasInertia is always 0, even when the movement followed a fling.
     */
    public final Object buildGestureJson(int type, int typeStatus, String eventName) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("gestureType", type);
            params.put("gestureState", typeStatus);
            params.put("hasInertia", 0);
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    /**
     * Same as buildHandlePointJson with no handle, so the handle key is left out.
     */
    public final Object buildPointJson(float x, float y, String eventName) {
        return buildHandlePointJson(x, y, eventName, null);
    }

    /**
     * JSONObject.put rejects NaN and infinite numbers with a JSONException, which is reported; the
     * returned text then lacks the keys not yet added.
     */
    public final Object buildHandlePointJson(float x, float y, String eventName, String handle) {
        JSONObject map = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("engineId", 1);
            params.put("x", x);
            params.put("y", y);
            if (!TextUtils.isEmpty(handle)) {
                params.put("handle", handle);
            }
            map.put("params", params);
            map.put("eventName", eventName);
        } catch (JSONException ex) {
            ErrorReporter.report(ex);
        }
        return map.toString();
    }

    /**
     * 获取已经注册了的回调
     * @return .
     */
    public Map<String, List<JsFunctionCallback>> getCallbackMap() {
        return callbacks;
    }

    /**
     * 添加要回调的事件
     * @param key      事件标识
     * @param callback 回调函数
     */
    public void addCallback(String key, JsFunctionCallback callback) {
        // Lists are created on first use per key; a callback already present (by equals) is not
        // added again, so repeated registration still fires it once per event.
        List<JsFunctionCallback> callbackList = callbacks.get(key);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            callbacks.put(key, callbackList);
        }
        if (!callbackList.contains(callback)) {
            callbackList.add(callback);
        }
    }

    /**
     * 移除回调
     * @param tag .
     */
    public void removeCallbacks(String tag) {
        // Unknown tags are ignored. The list is cleared before removal, so a reference to it taken
        // from getCallbackMap also ends up empty.
        List<JsFunctionCallback> callbackList = callbacks.get(tag);
        if (callbackList == null) {
            return;
        }
        callbackList.clear();
        callbacks.remove(tag);
    }

    /**
     * 清除所有回调
     */
    public synchronized void clearAll() {
        // Drops every listener, then calls the manager's clearAll; the listeners on the controller
        // stay installed but find no callbacks.
        callbacks.clear();
        engine.clearAll();
    }


    //-----------------------渲染引擎的入口
    public void startEngine() {
        // Starting only clears lines through the manager; nothing here touches the controller.
        engine.clearLine();
    }

    public void reset() {
        engine.hideOverlayScene();
    }

    public void destroyEngine() {
        // Destroying only clears the heat map; callbacks and the controller stay in place.
        engine.clearHeatMap();
    }

    public View getContainerView() {
        // Returns null before setEventController and when the controller has no holder.
        if (mapView == null) {
            return null;
        }
        MapHolder viewHolder = mapView.getMapHolder();
        return viewHolder != null ? viewHolder.getView() : null;
    }

    /**
     * setEventController must have been called first, otherwise mapView is null. The same holds for every
     * method below that passes mapView.getMap().
     */
    public AMap getAMap() {
        return mapView.getMap();
    }

    /**
     * Also used by onCameraChangeFinish to find the overlay for each zoom range id.
     */
    public OverlayBase getOverlay(int id) {
        return engine.findOverlay(id);
    }

    public int getHeadSelectedId(int head) {
        return engine.getHeadCount(head);
    }

    /**
     * Like the other add methods taking JSON, this needs the controller's map and returns the
     * manager's int result.
     */
    public int addHead(String json) {
        return engine.addHead(mapView.getMap(), json);
    }

    public int addLineBatch(String json) {
        return engine.addLineBatch(mapView.getMap(), json);
    }

    /**
     * @param shapeId 绘制id
     * @return .
     */
    public Object[] getShapeCoordinate(int shapeId) {
        // Needs no map, so it works before setEventController, like the other methods that only
        // pass ids to the manager.
        return engine.getShapeCoordinate(shapeId);
    }

    public Object[] getPointCoordinate(int pointItemId) {
        return engine.getPointCoordinate(pointItemId);
    }

    public double getPointValue(int pointItemId) {
        return engine.getPointValue(pointItemId);
    }

    public int addColumn(String json) {
        return engine.addColumn(mapView.getMap(), json);
    }

    public int addPoint(String json) {
        return engine.addPoint(mapView.getMap(), json);
    }

    public void setMargins(String json) {
        engine.setMargins(mapView.getMap(), json);
    }

    /**
     * @param head 绘制id
     * @param pointItemId .
     */
    public void addCoverageToHead(int head, int pointItemId) {
        engine.addCoverageToHead(head, pointItemId);
    }

    /**
     * @param shapeId 绘制id
     * @param state .
     */
    public void setShapeState(int shapeId, int state) {
        engine.setShapeState(shapeId, state);
    }

    public void removeColumn(int shapeId) {
        engine.removeColumn(shapeId);
    }

    /**
     * @param snapshotId 绘制id
     */
    public void removeSnapshot(int snapshotId) {
        engine.removeSnapshot(snapshotId);
    }

    public void removeHead(int head) {
        engine.removeHead(head);
    }

    /**
     * @param lineId 绘制id
     */
    public void removeLine(int lineId) {
        // Unlike the other remove methods, line removal needs the controller's map.
        engine.removeLine(mapView.getMap(), lineId);
    }


    public void setPhasesCSS(int head, int itemId, String json) {
        engine.setPhasesCSS(head, itemId, json);
    }

    public void setHeadText(int head, int itemId, String text) {
        engine.setHeadText(head, itemId, text);
    }

    public void removePoint(int pointItemId) {
        engine.removePoint(pointItemId);
    }

    public void removeCoveragesFromHead(int head, int[] pointItemIds) {
        engine.removeCoverageToHead(head, pointItemIds);
    }

    public void setHeadItemVisibility(int head, int itemId, int visibility) {
        engine.setHeadStyle(head, itemId, visibility);
    }

    public void setHeadCssName(int head, int style) {
        engine.setHeadCssName(head, style);
    }

    public void addCoveragesToHead(int head, int[] pointItemIds) {
        engine.addCoveragesToHead(head, pointItemIds);
    }

    public void removeCoverageFromHead(int head, int pointItemId) {
        engine.removeCoverageFromHead(head, pointItemId);
    }

    public void showOverlayScene(String json) {
        engine.showOverlayScene(json);
    }

    public void setPointValue(int pointItemId, double value) {
        engine.setPointValue(pointItemId, value);
    }

    public void setPointAnchor(int pointItemId, double anchorU, double anchorV, int offsetX, int offsetY) {
        engine.setPointAnchor(pointItemId, anchorU, anchorV, offsetX, offsetY);
    }

    public String queryHeatCount(String json) {
        return engine.queryHeatCount(json);
    }

    public void setRangeUpper(int rangeId, double upper) {
        engine.setRangeUpper(rangeId, upper);
    }

    public void setPointBounds(int pointItemId, double top, double left, double bottom, double right, int state) {
        engine.setPointBounds(pointItemId, top, left, bottom, right, state);
    }

    /**
     * Passes lat before lon to the manager's camera move.
     */
    public void setCenter(double lat, double lon) {
        engine.moveCameraTo(mapView.getMap(), lat, lon);
    }

    /**
     * Passes the arguments to setMapPoint in lon, lat order, the reverse of this method's
     * parameters.
     */
    public void setCenterAmap(double lat, double lon) {
        engine.setMapPoint(mapView.getMap(), lon, lat);
    }

    /**
     * Needs the controller's map, like setCenter.
     */
    public void moveToCurrentLocation(float zoom) {
        engine.moveToCurrentLocation(mapView.getMap(), zoom);
    }

    public void setPointLocation(int pointItemId, double latitude, double longitude) {
        engine.setPointLocation(pointItemId, latitude, longitude);
    }

    public void addHeatMap(String json) {
        engine.addHeatMap(mapView.getMap(), json);
    }

    public void setRangeLower(int rangeId, double lower) {
        engine.setRangeLower(rangeId, lower);
    }

    /**
     * Uses the given JS context instead of the map, so it does not depend on setEventController.
     */
    public int addSnapshot(IAjxContext jsContext, String cssName, double scaleX, String nodeId, String value) {
        return engine.addSnapshot(jsContext, cssName, scaleX, nodeId, value);
    }

}
