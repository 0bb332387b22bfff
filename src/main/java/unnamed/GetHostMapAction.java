/*
 * Answers a script request with the host map from HostMapService, calling back textInfo.label with
 * JSON holding the action value and the map.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHostMapAction extends BaseJsAction {

    @Override
    public void handle(JSONObject params, TextInfo textInfo) throws JSONException {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        try {
            HostMapService hostMapService = ServiceLocator.getService(HostMapService.class);
            String hostMap = hostMapService.getHostMap();
            JSONObject result = new JSONObject();
            result.put("_action", textInfo.value);
            result.put("hostMap", hostMap);
            jsMethods.callJs(textInfo.label, result.toString());

        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }
}
