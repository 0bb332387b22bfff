/*
 * Builds a stack of map points at one shared position from JSON and drives them as a group. load
 * reads the column's position and copies it into every item's JSON. It keeps each item that loads,
 * keyed by its id. show, hide and setState then apply to every kept item, and destroy hides them
 * before forgetting them.
 */
package unnamed;

import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A column: points stacked at one place, {"lat":..,"lon":..,"items":[{"id":..,"value":..,"text":..,
 * "style":..}]}; each item is a point with its own id.
 */
public class ShapeOverlay implements OverlayBase {
    public final AMap map;
    public final int id;
    public final LruCache<Integer, SnapshotItem> styles;
    public double latitude;
    public double longitude;
    /**
     * Insertion order is kept, so show, hide and setState visit items in the order the JSON listed
     * them. A later item with a repeated id replaces the earlier one but keeps its place.
     */
    public final Map<Integer, PointItem> items = new LinkedHashMap<>();

    public ShapeOverlay(AMap map, int id, LruCache<Integer, SnapshotItem> styles) {
        this.map = map;
        this.id = id;
        this.styles = styles;
    }

    public boolean load(String json) {
        try {
            JSONObject object = new JSONObject(json);
            latitude = object.getDouble("lat");
            longitude = object.getDouble("lon");
            JSONArray array = object.getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.getJSONObject(i);
                // Each item takes the column's lat and lon, overwriting any position it carried,
                // so all items sit on the same spot.
                itemJson.put("lat", latitude).put("lon", longitude);
                PointItem item = new PointItem(map, itemJson.getInt("id"), styles);
                // An item that fails to load is skipped without failing the column.
                if (item.load(itemJson.toString())) {
                    items.put(item.getId(), item);
                }
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /** [longitude, latitude]. */
    public double[] getCoordinates() {
        // Longitude comes first: lat 39.9 and lon 116.4 give [116.4, 39.9].
        return new double[]{longitude, latitude};
    }

    public OverlayBase getOverlay(int itemId) {
        return items.get(itemId);
    }

    public void setState(int state) {
        for (PointItem item : items.values()) {
            item.state = state;
            item.update();
        }
    }

    @Override
    public void show() {
        for (PointItem item : items.values()) {
            item.show();
        }
    }

    @Override
    public void hide() {
        for (PointItem item : items.values()) {
            item.hide();
        }
    }

    public void destroy() {
        hide();
        items.clear();
    }
}
