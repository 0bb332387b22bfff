/*
 * Contract for a collection of script parameters, filled from JSON and read by list, id or name.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsParams {
    void fillFromJson(JSONObject json);
    List<JsParam> getParamList();
    List<Integer> getParamIds();
    JSONArray getParams();
    void addParam(JsParam param);

    JsParam getParamByName(String name);
    void removeParam(String name);
}
