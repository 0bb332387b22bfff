/*
 * Keeps the map overlays a page creates from JSON or other string data: point layers, standalone
 * points, column shapes, track lines, one heat map layer and one navigation overlay scene, each
 * kept in its own collection keyed by an integer id. Layers, points, columns and lines all draw
 * their ids from the shared overlayIdCounter, and findOverlay searches those collections with one
 * id. Snapshot styles use their own counter and an LRU cache, which points and columns receive
 * when they are built. A point is created with addPoint and only later attached to a layer by id.
 * The line bounds kept beside the lines drive fitBounds, which setMargins and removeLine run
 * again.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在地图上显示的点、轨迹、热力点等覆盖物，允许外部操作
 */
public class MapOverlayManager {

    /**
     * 快照样式缓存
     */
    public LruCache<Integer, SnapshotItem> snapshotCache = new LruCache<Integer, SnapshotItem>(100) {
        // LruCache calls this whenever an entry leaves the cache. Only capacity evictions and
        // evictAll pass evicted=true and release the item here. Entries dropped by remove or
        // replaced by put are not released here, so removeSnapshot releases them itself.
        @Override
        protected void entryRemoved(boolean evicted, Integer key, SnapshotItem oldValue, SnapshotItem newValue) {
            if (evicted) {
                oldValue.release();
            }
        }
    };

    /**
     * 快照ID计数器
     */
    public final AtomicInteger snapshotIdCounter = new AtomicInteger(0);

    /**
     * 指标范围
     */
    public Map<Integer, RangeValue> ranges = new HashMap<>();

    /**
     * 点图层集合
     */
    public final Map<Integer, PointOverlayManager> headOverlayMap;

    /**
     * 覆盖点集合
     */
    public final Map<Integer, PointItem> pointMap;

    /**
     * 柱图层集合
     */
    public final Map<Integer, ShapeOverlay> columnMap;

    /**
     * 轨迹线集合
     */
    public final Map<Integer, LineOverlay> lineMap;

    /**
     * 热力图实例
     */
    public HeatMapLayer heatMapLayer;

    /**
     * 覆盖物ID计数器
     */
    public AtomicInteger overlayIdCounter = new AtomicInteger(0);

    /**
     * 地图相机是否在移动中
     */
    public volatile boolean cameraMoving;

    /**
     * 导航时，供覆盖物场景
     */
    public CustomOverlayScene overlayScene;

    /**
     * 轨迹线范围留边设置
     */
    public volatile int marginLeft = 0;
    /**
     * Like marginLeft, these hold pixel values written by setMargins and read by fitBounds. They
     * are volatile so a value written on one thread is seen by a later fitBounds call on another
     * thread.
     */
    public volatile int marginRight = 0;
    public volatile int marginTop = 0;
    public volatile int marginBottom = 0;

    /**
     * 轨迹线范围集合
     */
    public Map<Integer, LatLng[]> lineBoundsMap;

    {
        // The instance initializer runs before the constructor body, so every final collection is
        // set before it is used. Concurrent maps let clearOverlays, findOverlay and clearLine
        // iterate while entries are added or removed, without ConcurrentModificationException.
        headOverlayMap = new ConcurrentHashMap<>();
        pointMap = new ConcurrentHashMap<>();
        columnMap = new ConcurrentHashMap<>();
        lineMap = new ConcurrentHashMap<>();
        lineBoundsMap = new ConcurrentHashMap<>();
    }

    /**
     * Instantiates a new Map overlay manager.
     */
    public MapOverlayManager() {

    }

    /**
     * 清理所有覆盖元素
     */
    public synchronized void clearAll() {
        // evictAll passes evicted=true to entryRemoved, so every cached snapshot is released here.
        // Both counters return to 0, so the next id handed out is 1 again.
        snapshotCache.evictAll();
        snapshotIdCounter.set(0);
        ranges.clear();
        // This has to run before the maps are cleared, because it reaches the map objects only
        // through these collections. heatMapLayer and overlayScene are not touched here;
        // clearHeatMap and hideOverlayScene handle them.
        clearOverlays();
        headOverlayMap.clear();
        pointMap.clear();
        columnMap.clear();
        lineMap.clear();
        overlayIdCounter.set(0);
        lineBoundsMap.clear();
    }

    /**
     * 获得ID点击到的覆盖物
     *
     * @param overlayId 覆盖物ID
     * @return OverlayBase
     */
    public OverlayBase findOverlay(int overlayId) {
        // The search order is: a layer whose own id matches, then an item inside any layer, then a
        // column group by id, then a piece inside any column group, then a line by id. The first
        // hit wins, and the result is null when nothing matches, because lineMap.get returns null
        // for an absent key.
        PointOverlayManager headOverlay = headOverlayMap.get(overlayId);
        if (headOverlay != null) {
            return headOverlay;
        }
        OverlayBase overlay = null;
        // Nested lookups ask every layer in turn, so the cost grows with the number of layers.
        for (Map.Entry<Integer, PointOverlayManager> entry : headOverlayMap.entrySet()) {
            if ((overlay = entry.getValue().getOverlay(overlayId)) != null) {
                return overlay;
            }
        }
        ShapeOverlay columnOverlay = columnMap.get(overlayId);
        if (columnOverlay != null) {
            return columnOverlay;
        }
        for (Map.Entry<Integer, ShapeOverlay> entry : columnMap.entrySet()) {
            if ((overlay = entry.getValue().getOverlay(overlayId)) != null) {
                return overlay;
            }
        }
        return lineMap.get(overlayId);
    }

    /**
     * 清理与地图相关的覆盖物实例
     */
    public final void clearOverlays() {
        // This only tears down what is drawn on the map. The entries stay in their collections, so
        // clearAll empties the maps afterwards.
        for (Map.Entry<Integer, PointOverlayManager> entry : headOverlayMap.entrySet()) {
            entry.getValue().clear();
        }
        for (Map.Entry<Integer, ShapeOverlay> entry : columnMap.entrySet()) {
            entry.getValue().destroy();
        }
        for (Map.Entry<Integer, LineOverlay> entry : lineMap.entrySet()) {
            entry.getValue().destroy();
        }
    }

    public void setRangeUpper(int rangeId, double upper) {
        // ranges is null only if a caller assigned null to the public field; in that case the map
        // is recreated here.
        if (ranges == null) {
            ranges = new HashMap<>();
        }

        // An existing range keeps its lower bound; only a new entry gets -Double.MAX_VALUE as its
        // lower value, so it is open below.
        RangeValue rangeValue = ranges.get(rangeId);
        if (rangeValue == null) {
            ranges.put(rangeId, new RangeValue(-Double.MAX_VALUE, upper));
        } else {
            rangeValue.upper = upper;
        }
    }

    /**
     * Mirrors setRangeUpper. A new range is open above with Double.MAX_VALUE, and an existing
     * range keeps its upper bound. For example, setRangeLower(3, 10) followed by setRangeUpper(3,
     * 50) leaves range 3 as [10, 50].
     */
    public void setRangeLower(int rangeId, double lower) {
        if (ranges == null) {
            ranges = new HashMap<>();
        }

        RangeValue rangeValue = ranges.get(rangeId);
        if (rangeValue == null) {
            ranges.put(rangeId, new RangeValue(lower, Double.MAX_VALUE));
        } else {
            rangeValue.lower = lower;
        }
    }

    /**
     * Returns the live field, so a caller's changes to the map affect later setRange calls.
     */
    public Map<Integer, RangeValue> getRanges() {
        return ranges;
    }

    /**
     * Every layer receives the position through hideOverlapping; what gets hidden is decided
     * inside each layer.
     */
    public void notifyLocation(LatLng latLng) {
        for (Map.Entry<Integer, PointOverlayManager> entry : headOverlayMap.entrySet()) {
            entry.getValue().hideOverlapping(latLng);
        }
    }

    /**
     * Returns coordinates[0] and coordinates[1] boxed as Doubles, in the order
     * PointItem.getCoordinates gives them, or null for an id that is not in pointMap.
     */
    public Object[] getPointCoordinate(int pointItemId) {
        Object[] result = null;
        PointItem pointItem = pointMap.get(pointItemId);
        if (pointItem != null) {
            double[] location = pointItem.getCoordinates();
            result = new Object[2];
            result[0] = location[0];
            result[1] = location[1];
        }
        return result;
    }

    /**
     * Returns the same shape of result as getPointCoordinate but reads from columnMap, so only
     * top-level column ids are found, not pieces inside a column group.
     */
    public Object[] getShapeCoordinate(int shapeId) {
        Object[] result = null;
        ShapeOverlay shapeOverlay = columnMap.get(shapeId);
        if (shapeOverlay != null) {
            double[] coordinate = shapeOverlay.getCoordinates();
            result = new Object[2];
            result[0] = coordinate[0];
            result[1] = coordinate[1];
        }
        return result;
    }

    /**
     * 根据地图位置信息，获得该位置的热力值
     *
     * @param queryData JSON格式数据，{
     *                  "latitude": 40.25422,
     *                  "longitude": 122.45125
     *                  }
     * @return 返回热力值的JSON格式，{"count": 13000}，解析失败时返回空字符串
     */
    public String queryHeatCount(String queryData) {
        // A missing latitude or longitude makes getDouble throw, and the method then returns the
        // empty string. With no heat layer, or no item at that point, the answer is {"count":0}.
        // The int cast truncates the intensity, so 13000.9 becomes 13000.
        try {
            JSONObject json = new JSONObject(queryData);
            double latitude = json.getDouble("latitude");
            double longitude = json.getDouble("longitude");
            JSONObject response = new JSONObject();
            int count = 0;
            HeatMapLayer layer = this.heatMapLayer;
            if (layer != null) {
                HeatMapItem heatMapItem = layer.getHeatMapItem(new LatLng(latitude, longitude));
                if (heatMapItem != null) {
                    count = (int) heatMapItem.getIntensity();
                }
            }
            response.put("count", count);
            return response.toString();
        } catch (JSONException e) {
            ErrorReporter.report(e);
            return "";
        }
    }

    /**
     * 动态修改点覆盖物数值
     *
     * @param pointItemId 指定点覆盖物ID
     * @param value       新内容
     */
    public void setPointValue(int pointItemId, double value) {
        // An id that is not in pointMap is ignored without any report.
        PointItem pointItem = pointMap.get(pointItemId);
        if (pointItem != null) {
            pointItem.setValue(value);
        }
    }

    public double getPointValue(int pointItemId) {

        // -1 marks an unknown id, but a point whose stored value is -1 returns the same thing.
        double value = -1;
        PointItem pointItem = pointMap.get(pointItemId);
        if (pointItem != null) {
            value = pointItem.getValue();
        }

        return value;
    }

    /**
     * 动态修改点覆盖物位置坐标
     *
     * @param pointItemId 指定点覆盖物ID
     * @param latitude    纬度
     * @param longitude   经度
     */
    public void setPointLocation(int pointItemId, double latitude, double longitude) {
        PointItem pointItem = pointMap.get(pointItemId);
        if (pointItem != null) {
            pointItem.setLocation(latitude, longitude);
        }
    }

    /**
     * 删除指定ID的点覆盖物
     *
     * @param pointItemId 指定点覆盖物ID
     */
    public void removePoint(int pointItemId) {
        // 从注册的图层中删除元素
        Iterator<Map.Entry<Integer, PointOverlayManager>> iter = headOverlayMap.entrySet().iterator();
        // The loop stops at the first layer whose destroyItem returns true, so if a point sat in
        // two layers only the first one found drops it. The point leaves pointMap whether or not
        // any layer held it.
        while (iter.hasNext()) {
            Map.Entry<Integer, PointOverlayManager> entry = iter.next();
            if (entry.getValue().destroyItem(pointItemId)) {
                break;
            }
        }
        // 删除元素映射Map
        pointMap.remove(pointItemId);
    }

    /**
     * 动态修改覆盖物显示开关
     *
     * @param head    图层ID
     * @param sndx    style的索引值
     * @param visable 为0时传入true
     */
    public void setHeadStyle(int head, int sndx, int visable) {
        // visable is inverted: 0 passes true to setItemVisible and any other value passes false.
        // For example, setHeadStyle(4, 2, 1) passes false for style index 2 of layer 4.
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay != null) {
            overlay.setItemVisible(sndx, visable == 0);
        }

    }

    /**
     * 设置图层中指定项的文字
     *
     * @param head 指定图层覆盖物id
     * @param sndx style的索引值
     * @param text 文字内容
     */
    public void setHeadText(int head, int sndx, String text) {
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay != null) {
            overlay.setItemText(sndx, text);
        }
    }

    /**
     * 动态添加图层
     *
     * @param map 地图
     * @param lis 图层数据
     * @return head Id图层id，采用原子更新方法
     */
    public int addHead(AMap map, String lis) {
        // updateCovered loads the lis data before the layer is put into headOverlayMap, so lookups
        // never see the layer before loading. Because the counter is shared with points, columns
        // and lines, the ids returned here are not consecutive when other overlays are added in
        // between.
        overlayIdCounter.incrementAndGet();
        PointOverlayManager overlay = new PointOverlayManager(map, overlayIdCounter.get());
        overlay.updateCovered(lis);
        headOverlayMap.put(overlayIdCounter.get(), overlay);
        return overlayIdCounter.get();
    }

    /**
     * 删除图层
     *
     * @param head 指定图层覆盖物id
     */
    public void removeHead(int head) {
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay == null) {
            return;
        }
        headOverlayMap.remove(head);
        // The item ids are collected before clear() runs. They are then removed from pointMap, so
        // the layer's points can no longer be looked up or attached to another layer.
        List<Integer> listIds = overlay.getItemIds();
        overlay.clear();
        for (Integer integer : listIds) {
            pointMap.remove(integer);
        }
    }

    /**
     * 动态修改面对象样式
     *
     * @param index 对应shape对象ID
     * @param state 显示样式
     */
    public void setShapeState(int index, int state) {
        // An unknown id is ignored; only top-level columns in columnMap are reached, not pieces
        // inside them.
        ShapeOverlay column = columnMap.get(index);
        if (column != null) {
            column.setState(state);
        }
    }

    /**
     * 设置图层样式
     *
     * @param head      图层id
     * @param styleName 样式名字
     */
    public void setHeadCssName(int head, int styleName) {
        PointOverlayManager overlay = headOverlayMap.get(head);

        if (overlay != null) {
            overlay.setItemStyle(styleName);
        }
    }

    /**
     * Returns the layer's getSelectedId result, or -1 when no layer has that id.
     */
    public int getHeadCount(int head) {
        PointOverlayManager overlay = headOverlayMap.get(head);

        if (overlay == null) {
            return -1;
        }

        return overlay.getSelectedId();
    }

    public void setPhasesCSS(int head, int sndx, String values) {
        PointOverlayManager overlay = headOverlayMap.get(head);

        if (overlay == null) {
            return;
        }

        // optInt gives -1 for each of phih, phnh and phbh when the key is absent or not numeric,
        // so {"phih":3} passes (3, -1, -1). Malformed JSON is reported and leaves the layer
        // unchanged.
        try {
            JSONObject object = new JSONObject(values);
            overlay.setItemPhases(sndx, object.optInt("phih", -1), object.optInt("phnh", -1), object.optInt("phbh", -1));
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Only points registered in pointMap can be changed; layer ids are not looked up here.
     */
    public void setPointBounds(int mapOverlayId, double top, double left, double bottom, double right, int state) {
        PointItem pointItem = pointMap.get(mapOverlayId);

        if (pointItem == null) {
            return;
        }

        pointItem.setBounds(top, left, bottom, right, state);
    }

    public void setPointAnchor(int pointItemId, double ah, double av, int left, int top) {
        PointItem pointItem = pointMap.get(pointItemId);

        if (pointItem == null) {
            return;
        }

        pointItem.setAnchor(ah, av, left, top);
    }

    public void moveToCurrentLocation(final AMap map, float zoom) {
        // When getLocation returns null, the camera stays where it is. zoom follows the moveCamera
        // rule, so a negative value keeps the current zoom level.
        LocationService locService = ServiceLocator.getService(LocationService.class);
        Location location = locService.getLocation(false);

        if (location != null) {
            moveCamera(map, location.getLatitude(), location.getLongitude(), zoom);
        }
    }

    /**
     * 移动地图焦点
     *
     * @param map     地图
     * @param lat     纬度
     * @param lng     经度
     * @param zoomlev 缩放等级，小于0时不改变缩放级别
     */
    public void moveCamera(AMap map, double lat, double lng, float zoomlev) {
        // Any negative zoomlev, such as -1, keeps the current zoom; 0 and above are applied as the
        // new level. Both branches move the camera at once, without animation.
        if (zoomlev < 0) {
            map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));//moveCamera仅仅移动地图的中心点，地图的缩放级别不发生变化
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoomlev));//改变当前地图缩放级别
        }
    }

    /**
     * 设置轨迹线全览时的留边
     *
     * @param map       地图
     * @param jsonValue 包含marginLeft、marginTop、marginRight、marginBottom的JSON，为null时留边全部置0
     */
    public void setMargins(AMap map, String jsonValue) {
        if (jsonValue != null) {
            try {
                JSONObject object = new JSONObject(jsonValue);
                // optInt returns 0 for missing keys, so JSON that names only marginTop sets the
                // other three margins to 0. Each value is converted with standardUnitToPixel
                // before it is stored.
                marginLeft = DimensionUtils.standardUnitToPixel(object.optInt("marginLeft"));
                marginTop = DimensionUtils.standardUnitToPixel(object.optInt("marginTop"));
                marginRight = DimensionUtils.standardUnitToPixel(object.optInt("marginRight"));
                marginBottom = DimensionUtils.standardUnitToPixel(object.optInt("marginBottom"));
            } catch (JSONException e) {
                // On malformed JSON the previous margins are kept, and fitBounds still runs below.
                ErrorReporter.report(e);
            }
        } else {
            marginLeft = 0;
            marginTop = 0;
            marginRight = 0;
            marginBottom = 0;
        }
        // Fits the camera again right away so the new margins apply to the lines already shown.
        fitBounds(map);
    }

    /**
     * 使所有轨迹线均显示
     *
     * @param map 地图
     */
    public void fitBounds(AMap map) {

        // With no stored line bounds there is nothing to frame, and the camera is left alone.
        if (lineBoundsMap.isEmpty()) {
            return;
        }

        // Every stored point from every line goes into one builder, so the resulting bounds cover
        // all lines together. The margins are passed in the order left, right, top, bottom.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Map.Entry<Integer, LatLng[]> entry : lineBoundsMap.entrySet()) {
            LatLng[] latLngs = entry.getValue();
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
        }
        LatLngBounds bounds = builder.build();
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, marginLeft, marginRight, marginTop, marginBottom));
    }

    /**
     * 以动画移动地图中心到指定点
     *
     * @param x 经度
     * @param y 纬度
     */
    public void setMapPoint(AMap map, double x, double y) {
        // x is longitude and y is latitude, so LatLng takes (y, x). cameraMoving is set before
        // animating and is never reset by this method, because the callback is null; only
        // setCameraMoving or moveCameraTo clear it.
        cameraMoving = true;
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(y, x)), null);
    }

    /**
     * 给定图层添加点
     *
     * @param head  图层id
     * @param jspid 对应PointId
     */
    public void addCoverageToHead(int head, int jspid) {
        // Both the layer and the point must already exist, the point having come from addPoint. If
        // either id is missing, the call does nothing.
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay == null) {
            return;
        }
        PointItem pointItem = pointMap.get(jspid);
        if (pointItem == null) {
            return;
        }
        overlay.addItem(pointItem);
    }

    /**
     * 给定图层添加多个点
     *
     * @param head  图层id
     * @param jspid 对应PointId
     */
    public void addCoveragesToHead(int head, int[] jspid) {
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay == null) {
            return;
        }
        // Ids not found in pointMap are skipped one by one, so one unknown id does not stop the
        // rest.
        for (int pid : jspid) {
            PointItem pointItem = pointMap.get(pid);
            if (pointItem != null) {
                overlay.addItem(pointItem);
            }
        }
    }

    /**
     * 给已存在的图层移除点
     *
     * @param head   图层id
     * @param jspids 对应要移除的PointId
     */
    public void removeCoverageToHead(int head, int[] jspids) {
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay == null) {
            return;
        }
        // Only detaches points from the layer; unlike removePoint, pointMap keeps them, so they
        // can be attached again.
        for (int id : jspids) {
            overlay.removeItem(id);
        }
    }

    /**
     * 给已存在的图层移除一个点
     *
     * @param head  图层id
     * @param jspid 对应要移除的PointId
     */
    public void removeCoverageFromHead(int head, int jspid) {
        PointOverlayManager overlay = headOverlayMap.get(head);
        if (overlay == null) {
            return;
        }
        // Like removeCoverageToHead, the point stays in pointMap.
        overlay.removeItem(jspid);
    }

    /**
     * 添加默认柱图层
     *
     * @param map 地图
     * @param lis 柱图数据
     * @return 图层id 返回图层id，采用原子更新方法
     */
    public int addColumn(AMap map, String lis) {
        overlayIdCounter.incrementAndGet();
        ShapeOverlay column = new ShapeOverlay(map, overlayIdCounter.get(), snapshotCache);
        // Only a column whose load succeeds is shown and stored. The id is returned in both cases,
        // and after a failed load nothing is stored under it.
        if (column.load(lis)) {
            column.show();
            columnMap.put(overlayIdCounter.get(), column);
        }
        return overlayIdCounter.get();
    }

    /**
     * 删除图层上所有柱
     *
     * @param index 手动添加柱ID
     */
    public void removeColumn(int index) {
        ShapeOverlay column = columnMap.get(index);

        // destroy() runs while the column is still in columnMap. An unknown index is ignored.
        if (column != null) {
            column.destroy();
            columnMap.remove(index);
        }
    }

    /**
     * 添加定制轨迹
     *
     * @param map 地图
     * @param lis 轨迹数据
     * @return 线图层id 返回图层id，采用原子更新方法
     */
    public int addLineBatch(AMap map, final String lis) {

        overlayIdCounter.incrementAndGet();
        LineOverlay line = new LineOverlay(map, overlayIdCounter.get());
        // load's result is not checked, so the line is shown and stored whatever the data
        // contained.
        line.load(lis);
        line.show();
        lineMap.put(overlayIdCounter.get(), line);
        // The bounds are stored under the same id so fitBounds and removeLine can find them.
        // ConcurrentHashMap rejects null values, so getBounds must return an array here. The
        // camera is not refitted when a line is added.
        lineBoundsMap.put(overlayIdCounter.get(), line.getBounds());
        return overlayIdCounter.get();
    }

    /**
     * 添加热力图，替换当前可见的热力图
     *
     * @param map 地图
     * @param lis JSON格式的热力图配置，weight_data中每项为{latitude, longitude, count}
     */
    public void addHeatMap(final AMap map, final String lis) {
        HeatMapLayerOptions heatMapLayerOptions = null;
        try {
            // weight_data and colors are required, because getJSONArray throws when they are
            // absent. For each point, a missing latitude or longitude becomes NaN through
            // optDouble, and a missing count becomes 0.
            JSONObject heatmapOptionsJson = new JSONObject(lis);
            JSONArray weightDataJsonArray = heatmapOptionsJson.getJSONArray("weight_data");
            List<WeightedLatLng> weightDataList = new ArrayList<>();
            for(int index = 0; index < weightDataJsonArray.length(); index++) {
                JSONObject weightDataJson = weightDataJsonArray.getJSONObject(index);
                WeightedLatLng weightedLatLng = new WeightedLatLng(new LatLng(weightDataJson.optDouble("latitude"), weightDataJson.optDouble("longitude")), weightDataJson.optInt("count"));
                weightDataList.add(weightedLatLng);
            }
            // -1 stands for "not given": max_intensity, min_zoom and max_zoom are applied only
            // when present, and otherwise the options keep their own defaults.
            int maxIntensity = heatmapOptionsJson.optInt("max_intensity", -1);
            JSONArray colorsJsonArray = heatmapOptionsJson.getJSONArray("colors");
            int colorNum = colorsJsonArray.length();
            int[] colors = new int[colorNum];
            for (int index = 0; index < colorNum; index++) {
                // Color.parseColor throws IllegalArgumentException for an unknown color string;
                // the catch below handles it the same way as bad JSON.
                int color = Color.parseColor(colorsJsonArray.getString(index));
                colors[index] = color;
            }
            float[] startPoints = new float[colorNum];
            JSONArray startPointsJsonArray = heatmapOptionsJson.optJSONArray("start_points");
            // Start points are used only when there is exactly one per color.
            if (startPointsJsonArray != null && startPointsJsonArray.length() == colorNum) {
                for (int index = 0; index < colorNum; index++) {
                    startPoints[index] = (float) startPointsJsonArray.getDouble(index);
                }
            } else {
                // 未给出或数量不符时均匀分布
                for (int index = 0; index < colorNum; index++) {
                    // With 4 colors this gives start points 0, 0.25, 0.5 and 0.75.
                    startPoints[index] = index * 1.0f / colorNum;
                }
            }

            // When a key is missing, the defaults are size 200, gap 0, type 2, zIndex 1 and
            // opacity 0.85.
            int heatSize = heatmapOptionsJson.optInt("size", 200);
            int heatGap = heatmapOptionsJson.optInt("gap", 0);
            int minZoom = heatmapOptionsJson.optInt("min_zoom", -1);
            int maxZoom = heatmapOptionsJson.optInt("max_zoom", -1);
            int heatType = heatmapOptionsJson.optInt("type", 2);
            int zIndex = heatmapOptionsJson.optInt("zIndex", 1);
            float opacity = (float) heatmapOptionsJson.optDouble("opacity", 0.85);

            heatMapLayerOptions = new HeatMapLayerOptions();
            heatMapLayerOptions.weightedData(weightDataList);           // 热力图权重数据列表
            if (maxIntensity != -1) {
                heatMapLayerOptions.maxIntensity((float) maxIntensity); // 热力点最大权重
            }
            heatMapLayerOptions.gradient(new Gradient(colors, startPoints)); // 热力图渐变色
            heatMapLayerOptions.size(heatSize);
            heatMapLayerOptions.gap(heatGap);
            if (minZoom != -1) {
                heatMapLayerOptions.minZoom(minZoom);                   // 热力图最小可见层级
            }
            if (maxZoom != -1) {
                heatMapLayerOptions.maxZoom(maxZoom);                   // 热力图最大可见层级
            }
            heatMapLayerOptions.opacity(opacity);                       // 热力图透明度
            heatMapLayerOptions.type(heatType);                         // 热力图类型
            heatMapLayerOptions.zIndex(zIndex);                         // 热力图层z值
        } catch (JSONException | IllegalArgumentException e) {
            ErrorReporter.report(e);
            heatMapLayerOptions = null;
        }

        // After any parse failure the current heat layer stays in place, and the failure is logged
        // together with the raw input.
        if (heatMapLayerOptions == null) {
            Map<String, String> properties = new HashMap<>();
            properties.put("action", "fail");
            properties.put("data", lis);
            ActionLogger.log("native", "addHeatmap", properties);
            return;
        }

        // The previous layer is destroyed, visible or not, before the field is overwritten.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
        }
        // The new layer becomes the only one queryHeatCount reads.
        heatMapLayer = map.addHeatMapLayer(heatMapLayerOptions);
    }

    /**
     * 清空热力图
     */
    public void clearHeatMap() {
        // Setting the field to null makes queryHeatCount report a count of 0, and addHeatMap will
        // not call destroy on this layer again.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            heatMapLayer = null;
        }
    }

    /**
     * 清空轨迹线
     */
    public void clearLine() {
        if (!lineMap.isEmpty()) {
            // Removing through lineMap while iterating its key set works because lineMap is a
            // ConcurrentHashMap; a plain HashMap would throw ConcurrentModificationException on
            // the next step.
            Iterator<Integer> iter = lineMap.keySet().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                LineOverlay line = lineMap.get(key);
                if (line != null) {
                    line.destroy();
                    lineMap.remove(key);
                }
            }
        }

        // After the bounds are cleared, fitBounds does nothing until a new line is added. The
        // camera is not moved here.
        lineBoundsMap.clear();
    }

    /**
     * 删轨迹线，并重新全览剩余轨迹线
     *
     * @param map
     * @param mapOverlayIndex
     */
    public void removeLine(AMap map, int mapOverlayIndex) {
        LineOverlay line = lineMap.get(mapOverlayIndex);

        if (line != null) {
            line.destroy();
            lineMap.remove(mapOverlayIndex);
        }

        // The bounds are looked up separately from the line, and the camera is refitted only when
        // this id had bounds. If it was the last line, fitBounds returns early and the camera
        // stays.
        LatLng[] latLngList = lineBoundsMap.get(mapOverlayIndex);

        if (latLngList != null) {
            lineBoundsMap.remove(mapOverlayIndex);

            fitBounds(map);
        }
    }

    /**
     * 设置地图相机是否正在移动
     *
     * @param cameraMoving true正在移动，false未移动
     */
    public void setCameraMoving(boolean cameraMoving) {
        // Writing false here ends the wait loop in moveCameraTo early.
        this.cameraMoving = cameraMoving;
    }

    /**
     * 地图相机是否正在移动
     */
    public boolean isCameraMoving() {
        return cameraMoving;
    }

    /**
     * 显示对象覆盖物
     *
     * @param json 显示对象覆盖物
     */
    public void showOverlayScene(String json) {
        // The previous scene is removed from the navigation service first, so this class keeps at
        // most one scene registered. If SceneFactory returns null, no scene remains shown.
        hideOverlayScene();
        CustomOverlayScene scene = SceneFactory.create(json);
        if (scene == null) return;

        overlayScene = scene;
        SCTXServiceManager.getService(IAMapNaviService.class).addCustomOverlayScene(overlayScene);
    }

    /**
     * 隐藏对象覆盖物
     */
    public void hideOverlayScene() {
        // Once the field is null, repeated calls do nothing.
        if (overlayScene != null) {
            SCTXServiceManager.getService(IAMapNaviService.class).removeCustomOverlayScene(overlayScene);
            overlayScene = null;
        }
    }

    /**
     * 增加一个点覆盖物
     *
     * @param amap 地图
     * @param lis  点数据
     * @return 点覆盖物id，加载失败时返回-1
     */
    public int addPoint(AMap amap, String lis) {
        overlayIdCounter.incrementAndGet();
        PointItem point = new PointItem(amap, overlayIdCounter.get(), snapshotCache);
        // After a failed load the counter has still advanced, so that id is skipped and -1 is
        // returned. A new point belongs to no layer until addCoverageToHead or addCoveragesToHead
        // attaches it.
        if (point.load(lis)) {
            pointMap.put(overlayIdCounter.get(), point);
            return overlayIdCounter.get();
        }

        return -1;
    }

    /**
     * 移动地图中心到指定点，并短暂等待相机移动结束
     *
     * @param amap 地图
     * @param lat  纬度
     * @param lng  经度
     */
    public void moveCameraTo(final AMap amap, final double lat, double lng) {
        // Returns at once when the current target is within 1e-6 degrees of the destination on
        // both axes; for example, 39.9000004 and 39.9 count as the same place.
        double nx = amap.getCameraPosition().target.latitude;
        double ny = amap.getCameraPosition().target.longitude;
        if (Math.abs(nx - lat) < 1e-6 && Math.abs(ny - lng) < 1e-6) {
            return;
        }
        cameraMoving = true;
        amap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));

        // 防止死等
        for (int i = 0; i < 20; ++i) {
            try {
                Thread.sleep(5);
                if (!cameraMoving) {
                    break;
                }
            } catch (InterruptedException e) {
                ErrorReporter.report(e);
                // The interrupt status is restored after reporting, and the loop keeps counting.
                Thread.currentThread().interrupt();
            }
        }
        cameraMoving = false;
    }

    /**
     * 添加快照样式并放入缓存
     *
     * @param jsContext 页面上下文
     * @param cssName   样式名称
     * @param scaleX    为1.0时按原尺寸加载
     * @param nodeId    节点id，非空且不含png时从该节点生成快照
     * @param value     样式数据
     * @return 快照id
     */
    public int addSnapshot(IAjxContext jsContext, String cssName, double scaleX, String nodeId, String value) {
        snapshotIdCounter.incrementAndGet();
        // scaleX is compared with 1.0 exactly, so there are only two cases: exactly 1.0, or
        // anything else.
        SnapshotItem snapshotItem = new SnapshotItem(cssName, scaleX == 1.0, snapshotIdCounter.get());
        if (snapshotItem.init(value)) {
            // put can evict the least recently used of the 100 entries, and entryRemoved releases
            // that entry. After a failed init the id is still returned, but nothing is cached
            // under it.
            snapshotCache.put(snapshotIdCounter.get(), snapshotItem);
        }
        if (!TextUtils.isEmpty(nodeId)) {
            // A non-empty nodeId that does not contain "png" loads a snapshot of that node into
            // the item, even when init failed and the item was not cached.
            if (!nodeId.contains("png")) {
                snapshotItem.load(jsContext, jsContext.getJsContext().snapShotFromNodeID(nodeId));
            }
        }
        return snapshotIdCounter.get();
    }

    /**
     * 删除快照样式
     *
     * @param snapshotId 快照id
     */
    public void removeSnapshot(int snapshotId) {
        SnapshotItem snapshotItem = snapshotCache.get(snapshotId);
        if (snapshotItem != null) {
            // The item is released here because remove passes evicted=false to entryRemoved, which
            // therefore does not release it.
            snapshotItem.release();
            snapshotCache.remove(snapshotId);
        }
    }

}
