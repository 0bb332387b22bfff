/*
 * Shows a script-supplied message through MessageDisplayer in the application context, but only
 * while a script bridge is available.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class ShowToastAction extends BaseJsAction {

    @Override
    public void handle(JSONObject params, TextInfo textInfo) {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }

        String message = params.optString("message");
        MessageDisplayer.show(ActivityProvider.getContext(), "", message);
    }
}
