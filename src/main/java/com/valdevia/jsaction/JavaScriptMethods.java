package com.valdevia.jsaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseJsAction;
import unnamed.JsActionContext;
import unnamed.ServiceLocator;
import unnamed.TextInfo;
import unnamed.ToastService;

/**
 * The native methods a page's script calls: runs its actions for the page it belongs to and
 * shows the page's timed toast.
 */
public class JavaScriptMethods {
    public final JsActionContext actionContext;

    public JavaScriptMethods(JsActionContext actionContext) {
        this.actionContext = actionContext;
    }

    public JsActionContext getJsActionContext() {
        return actionContext;
    }

    /**
     * Runs one call of the page: the action reaches these methods through getJsMethods.
     */
    public void callAction(BaseJsAction action, JSONObject params, TextInfo textInfo) throws JSONException {
        action.jsMethods = this;
        action.handle(params, textInfo);
    }

    /**
     * A long toast that stays until it times out or closeTimeToast cancels it.
     */
    public void showTimeToast(String message) {
        ServiceLocator.get(ToastService.class).showToast(message, Toast.LENGTH_LONG);
    }

    public void closeTimeToast() {
        ServiceLocator.get(ToastService.class).cancel();
    }
}
