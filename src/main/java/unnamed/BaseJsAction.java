package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action a page calls through its JavaScriptMethods; textInfo carries the call's callback
 * (label) and action name (value).
 */
public abstract class BaseJsAction {
    /**
     * The methods of the page whose call runs this action; set by JavaScriptMethods.
     */
    public JavaScriptMethods jsMethods;

    public JavaScriptMethods getJsMethods() {
        return jsMethods;
    }

    public abstract void handle(JSONObject params, TextInfo textInfo) throws JSONException;
}
