/*
 * Keeps one map point's data and draws it as a single marker. Its icon comes from the shared
 * snapshot cache, picked by state and phase. Each setter stores its values and calls update, which
 * rebuilds the marker's options only while a marker exists; show adds the marker once and hide
 * removes it. getScreenBox projects the point through the current map camera, so overlap checks
 * follow the view as it moves.
 */
package com.valdevia.ajx3.modules.sdk;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorReporter;
import unnamed.OverlayBase;
import unnamed.SnapshotItem;

/**
 * A point drawn on the map as a marker whose icon is a snapshot style. Data from the page:
 * {"lat":..,"lon":..,"value":..,"text":..,"style":snapshotId}. State 1 is selected; the phase
 * styles (normal, selected, third state) replace the style in their state.
 */
public class PointItem implements OverlayBase {
    public final AMap map;
    public final int id;
    /**
     * Shared cache keyed by style id; an evicted or unknown id gives a marker with no icon.
     */
    public final LruCache<Integer, SnapshotItem> styles;
    public double latitude;
    public double longitude;
    public double value;
    public String text;
    public int style = -1;
    /**
     * Indexed by state: 0 normal, 1 selected, 2 third; a value of -1 makes that state fall back to
     * style.
     */
    public int[] phases = {-1, -1, -1};
    public int state;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public int offsetX;
    public int offsetY;
    /** top, left, bottom, right in pixels around the point; null to use the icon's box. */
    public int[] bounds;
    public Marker marker;

    public PointItem(AMap map, int id, LruCache<Integer, SnapshotItem> styles) {
        this.map = map;
        this.id = id;
        this.styles = styles;
    }

    /**
     * lat and lon are required, and a missing one fails the load and is reported; value, text and
     * style fall back to 0, null and -1. A null json makes the constructor throw the
     * NullPointerException that is caught here.
     */
    public boolean load(String json) {
        try {
            JSONObject object = new JSONObject(json);
            latitude = object.getDouble("lat");
            longitude = object.getDouble("lon");
            value = object.optDouble("value", 0);
            text = object.optString("text", null);
            style = object.optInt("style", -1);
            return true;
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    public int getId() {
        return id;
    }

    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }

    /** [longitude, latitude]. */
    public double[] getCoordinates() {
        return new double[]{longitude, latitude};
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        update();
    }

    public void setText(String text) {
        this.text = text;
        update();
    }

    public void setStyle(int style, int offsetX, int offsetY) {
        this.style = style;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        update();
    }

    public void setPhases(int selected, int normal, int third) {
        // The arguments come in with selected first but are stored by state index, so selected
        // lands at 1 to match isSelected.
        phases = new int[]{normal, selected, third};
        update();
    }

    /** Bounds in standard units around the point, and the point's state. */
    public void setBounds(double top, double left, double bottom, double right, int state) {
        bounds = new int[]{DimensionUtils.standardUnitToPixel((float) top), DimensionUtils.standardUnitToPixel((float) left),
                DimensionUtils.standardUnitToPixel((float) bottom), DimensionUtils.standardUnitToPixel((float) right)};
        this.state = state;
        update();
    }

    public void setAnchor(double anchorU, double anchorV, int offsetX, int offsetY) {
        this.anchorU = (float) anchorU;
        this.anchorV = (float) anchorV;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        update();
    }

    public boolean isSelected() {
        return state == 1;
    }

    public SnapshotItem getSnapshot() {
        // Example: with phases {-1, 7, -1}, state 1 gives snapshot 7, while state 0, or a state
        // outside 0..2, falls back to style.
        int current = state >= 0 && state < phases.length && phases[state] >= 0 ? phases[state] : style;
        return styles.get(current);
    }

    public MarkerOptions options() {
        SnapshotItem snapshot = getSnapshot();
        return new MarkerOptions().position(getPosition()).anchor(anchorU, anchorV).snippet(text)
                .icon(snapshot != null ? BitmapDescriptorFactory.fromBitmap(snapshot.bitmap) : null);
    }

    @Override
    public void show() {
        // Calling show again while a marker exists adds nothing.
        if (marker == null) {
            marker = map.addMarker(options());
            // The marker carries this point's id under "handle", so the marker can be mapped back
            // to the point.
            Map<String, Object> object = new HashMap<>();
            object.put("handle", id);
            marker.setObject(object);
        }
    }

    @Override
    public void hide() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Before show or after hide only the fields change, and the next show builds the marker from
     * them.
     */
    public void update() {
        if (marker != null) {
            marker.setMarkerOptions(options());
        }
    }

    public void destroy() {
        hide();
    }

    /** The point's screen box: its bounds, else its icon placed by the anchor; null when it has neither. */
    public Rect getScreenBox() {
        Point p = map.getProjection().toScreenLocation(getPosition());
        if (bounds != null) {
            // Example: a point at screen (100, 200) with bounds {10, 20, 30, 40} gives left 80,
            // top 190, right 140 and bottom 230; offsets do not apply here.
            return new Rect(p.x - bounds[1], p.y - bounds[0], p.x + bounds[3], p.y + bounds[2]);
        }
        SnapshotItem snapshot = getSnapshot();
        if (snapshot == null || snapshot.width <= 0 || snapshot.height <= 0) {
            return null;
        }
        // Example: anchor 0.5, 1 and a 40x60 icon at (100, 200) give left 80 and top 140, before
        // the offsets are added.
        int left = Math.round(p.x - anchorU * snapshot.width) + offsetX;
        int top = Math.round(p.y - anchorV * snapshot.height) + offsetY;
        return new Rect(left, top, left + snapshot.width, top + snapshot.height);
    }

    public boolean overlaps(PointItem other) {
        Rect box = getScreenBox();
        Rect otherBox = other.getScreenBox();
        // A point with no box never overlaps, and boxes that only touch at an edge do not count,
        // because Rect.intersects needs a shared area.
        return box != null && otherBox != null && Rect.intersects(box, otherBox);
    }
}
