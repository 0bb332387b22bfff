/*
 * Turns a page's mark command into a batch that holds the animation flag, the zoom level and each
 * mark's JSON text, in array order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's mark command: {"marks":[mark,..],"animated":bool,"zoomLevel":..}; each mark is kept as its
 * JSON text.
 */
public class MarkerBatch {
    public boolean animated;
    public List<String> markerIds = new ArrayList<>();
    public float zoomLevel;

    public static MarkerBatch parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            MarkerBatch batch = new MarkerBatch();
            batch.animated = object.optBoolean("animated");
            batch.zoomLevel = (float) object.optDouble("zoomLevel", 0);
            JSONArray marks = object.optJSONArray("marks");
            // A missing "marks" array gives an empty list. Entries that are not objects, such as a
            // number, are skipped, so the list can be shorter than the array.
            for (int i = 0; marks != null && i < marks.length(); i++) {
                JSONObject mark = marks.optJSONObject(i);
                if (mark != null) {
                    batch.markerIds.add(mark.toString());
                }
            }
            return batch;
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
