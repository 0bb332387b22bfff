/*
 * Reads one page mark into typed fields and keeps the original text as the snippet. Latitude and
 * longitude are required, and every other field falls back to a default.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One annotation mark from a page: {"id":..,"latitude":..,"longitude":..,"iconPath":..,
 * "selectedIconPath":..,"anchorX":..,"anchorY":..,"zIndex":..}. Its snippet is the mark's JSON.
 */
public class MarkerData {
    public int id;
    public String iconPath;
    public String selectedIconPath;
    public double latitude;
    public double longitude;
    public float anchorX;
    public float anchorY;
    public String snippet;
    public float zIndex;

    /** Null when the text is not a mark with a position. */
    public static MarkerData parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MarkerData data = new MarkerData();
            // id, iconPath and selectedIconPath never fail. A missing id becomes 0 and a missing
            // path becomes "".
            data.id = object.optInt("id");
            data.iconPath = object.optString("iconPath");
            data.selectedIconPath = object.optString("selectedIconPath");
            // getDouble throws on a missing or non-numeric position, which sends a mark without
            // one to the catch and returns null.
            data.latitude = object.getDouble("latitude");
            data.longitude = object.getDouble("longitude");
            // Anchors default to 0.5 and 1, and zIndex defaults to 0, when the page leaves them
            // out.
            data.anchorX = (float) object.optDouble("anchorX", 0.5);
            data.anchorY = (float) object.optDouble("anchorY", 1);
            data.zIndex = (float) object.optDouble("zIndex", 0);
            data.snippet = json;
            return data;
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
