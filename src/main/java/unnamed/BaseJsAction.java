package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A native action an H5 page calls: it gets the call's JSON and its callback (label) and echo
 * (value), and answers through the page's JavaScriptMethods.
 */
public abstract class BaseJsAction {
    public JavaScriptMethods jsMethods;

    public JavaScriptMethods getJsMethods() {
        return jsMethods;
    }

    public abstract void handle(JSONObject params, TextInfo textInfo) throws JSONException;
}
