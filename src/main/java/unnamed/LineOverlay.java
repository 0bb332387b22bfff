/*
 * Parses a JSON track into map points and polyline options, then draws the polyline on show and
 * removes it on hide. show draws nothing until load has succeeded. getBounds uses only the parsed
 * points, so it works whether or not the line is shown. destroy only hides the line.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A track line: {"points":[{"lat":..,"lon":..}],"color":"#RRGGBB","width":standard units}.
 */
public class LineOverlay implements OverlayBase {
    public final AMap map;
    public final int id;
    public final List<LatLng> points = new ArrayList<>();
    public PolylineOptions options;
    public Polyline polyline;

    public LineOverlay(AMap map, int id) {
        this.map = map;
        this.id = id;
    }

    /**
     * Points are appended to the list, so a second load adds to the points already kept. A missing
     * points array, a point without lat or lon, or a bad colour is reported and returns false.
     * Points parsed before the failure stay in the list, and options keeps its earlier value.
     */
    public boolean load(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("points");
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                points.add(new LatLng(point.getDouble("lat"), point.getDouble("lon")));
            }
            options = new PolylineOptions().addAll(points)
                    .color(Color.parseColor(object.optString("color", "#3385FF")))
                    .width(DimensionUtils.standardUnitToPixel(object.optInt("width", 4)));
            return true;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            ErrorReporter.report(e);
            return false;
        }
    }

    /** The south-west and north-east corners of the line; empty for a line with no points. */
    public LatLng[] getBounds() {
        if (points.isEmpty()) {
            return new LatLng[0];
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        return new LatLng[]{bounds.southwest, bounds.northeast};
    }

    @Override
    public void show() {
        // The null check stops repeated show calls from adding a second polyline.
        if (polyline == null && options != null) {
            polyline = map.addPolyline(options);
        }
    }

    @Override
    public void hide() {
        if (polyline != null) {
            polyline.remove();
            // Clearing the reference lets a later show draw the line again.
            polyline = null;
        }
    }

    public void destroy() {
        hide();
    }
}
