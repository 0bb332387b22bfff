/*
 * Wraps the incoming "params" field as "content" with arg.value as "_action" and sends the JSON
 * text to the JS callback named by arg.label. It does nothing without JS methods or input.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将params转发给指定的Js回调
 */
public class CallJsAction extends BaseJsAction {
    @Override
    public void handle(JSONObject jsonObject, TextInfo arg) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (javaScriptMethods == null) {
            return;
        }
        if (jsonObject != null) {
            JSONObject json = new JSONObject();
            try {
                // optString gives "" when "params" is absent and JSON text for a nested object, so
                // content is always a string.
                json.put("content", jsonObject.optString("params"));
                json.put("_action", arg.value);
                javaScriptMethods.callJs(arg.label, json.toString());
            } catch (JSONException e) {
                ErrorReporter.logException(e);
            }
        }
    }
}
