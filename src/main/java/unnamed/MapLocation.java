/*
 * Mutable holder for one map point: coordinates, address parts, display text, ranking values and
 * zoom limits, plus the JSON it came from, all in public fields with no logic.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

public class MapLocation {
    public LatLng location;
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public int type;
    public String tag;
    /**
     * sortKey, heat, maxZoom and minZoom start at -1 rather than 0.
     */
    public double sortKey = -1d;
    public JSONObject rawJson;
    public double heat = -1d;
    public int priority;
    public JSONObject extraJson;
    public boolean selected;
    public String title;
    public String label;
    public double weight;
    public LatLng target;
    public double offsetX;
    public double offsetY;
    public double distance;
    public double maxZoom = -1d;
    public double minZoom = -1d;
}
