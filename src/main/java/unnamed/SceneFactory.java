package unnamed;

import com.amap.sctx.driver.overlay.CustomOverlayScene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a navigation overlay scene from a page's JSON: {"scene":name,"overlays":[..]}.
 */
public class SceneFactory {
    /** Null when the JSON has no scene name. */
    public static CustomOverlayScene create(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray overlays = object.optJSONArray("overlays");
            return new CustomOverlayScene(object.getString("scene"), overlays != null ? overlays : new JSONArray());
        } catch (JSONException | NullPointerException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
