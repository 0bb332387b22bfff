/*
 * Shows or hides one element of the title bar on the page that owns the script context, according
 * to the hidden parameter.
 */
package unnamed;

import android.view.View;

import com.autonavi.minimap.common.R;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.widget.ui.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTitleBarVisibilityAction extends BaseJsAction {

    @Override
    public void handle(JSONObject params, TextInfo textInfo) throws JSONException {
        JavaScriptMethods jsMethods = getJsMethods();
        if (jsMethods == null) {
            return;
        }
        JsActionContext actionContext = jsMethods.getJsActionContext();
        if (actionContext == null || !actionContext.isValid()
                || !(actionContext.getOwner() instanceof AlertViewController)) {
            return;
        }
        AlertViewController controller = (AlertViewController) actionContext.getOwner();
        // A missing hidden value reads as false, so the element is shown.
        boolean bHidden = params.optBoolean("hidden");
        if (controller.getContentView() != null) {
            View titleBarView = controller.getContentView().findViewById(R.id.titleBar);
            // Nothing happens if the page has no content view or its titleBar view is not a
            // TitleBar.
            if (titleBarView instanceof TitleBar) {
                ((TitleBar) titleBarView).setVisibilityOf(2, bHidden ? View.GONE : View.VISIBLE);
            }
        }
    }
}
