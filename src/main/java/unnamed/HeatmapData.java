/*
 * Parses a page's heat map JSON into the points, radius, transparency, gradient and anchor of a
 * map heat layer. Malformed input is reported and returns null rather than a partial object.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's heat map: {"id":..,"weight_data":[{"latitude":..,"longitude":..,"count":..}],"radius":..,
 * "transparency":..,"colors":["#RRGGBB"],"start_points":[..],"anchorX":..,"anchorY":..}.
 */
public class HeatmapData {
    public int id;
    public List<WeightedLatLng> weightedPoints = new ArrayList<>();
    public int radius;
    public double transparency;
    public int[] gradientColors;
    public float[] gradientStartPoints;
    public double anchorX;
    public double anchorY;

    public static HeatmapData parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HeatmapData data = new HeatmapData();
            // A missing id becomes 0.
            data.id = object.optInt("id");
            JSONArray points = object.optJSONArray("weight_data");
            for (int i = 0; points != null && i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                // latitude and longitude are required, and getDouble throws when either is absent;
                // a missing count gives weight 1.
                data.weightedPoints.add(new WeightedLatLng(new LatLng(point.getDouble("latitude"), point.getDouble("longitude")), point.optDouble("count", 1)));
            }
            // Defaults when absent: radius 12, transparency 0.6, and 0.5 for each anchor.
            data.radius = object.optInt("radius", 12);
            data.transparency = object.optDouble("transparency", 0.6);
            JSONArray colors = object.optJSONArray("colors");
            // A missing colors array gives an empty gradient, so the loop never runs and colors is
            // not read.
            data.gradientColors = new int[colors != null ? colors.length() : 0];
            for (int i = 0; i < data.gradientColors.length; i++) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, which
                // the catch below takes.
                data.gradientColors[i] = Color.parseColor(colors.getString(i));
            }
            JSONArray starts = object.optJSONArray("start_points");
            data.gradientStartPoints = new float[starts != null ? starts.length() : 0];
            for (int i = 0; i < data.gradientStartPoints.length; i++) {
                // Start points are narrowed to float, and their count is not checked against the
                // colour count.
                data.gradientStartPoints[i] = (float) starts.getDouble(i);
            }
            data.anchorX = object.optDouble("anchorX", 0.5);
            data.anchorY = object.optDouble("anchorY", 0.5);
            return data;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
