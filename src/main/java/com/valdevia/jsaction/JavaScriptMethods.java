package com.valdevia.jsaction;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseJsAction;
import unnamed.DialogAction;
import unnamed.ErrorReporter;
import unnamed.JsActionContext;
import unnamed.ServiceLocator;
import unnamed.ShowToastAction;
import unnamed.TextInfo;
import unnamed.ToastService;

/**
 * The native actions a page calls: a call names its action ("action"), the JS function that gets
 * the answer ("callback") and an echo ("_action"); also the page's timed toast.
 */
public class JavaScriptMethods {
    public static final Map<String, Class<? extends BaseJsAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("showToast", ShowToastAction.class);
        ACTIONS.put("dialog", DialogAction.class);
    }

    public JsActionContext pageHandler;

    public JavaScriptMethods(JsActionContext pageHandler) {
        this.pageHandler = pageHandler;
    }

    /** Runs the action a page's call names; an unknown action or bad JSON does nothing. */
    public void send(String message) {
        try {
            JSONObject params = new JSONObject(message);
            Class<? extends BaseJsAction> type = ACTIONS.get(params.optString("action"));
            if (type == null || pageHandler == null) {
                return;
            }
            TextInfo textInfo = new TextInfo();
            textInfo.label = params.optString("callback");
            textInfo.value = params.optString("_action");
            BaseJsAction action = type.getDeclaredConstructor().newInstance();
            action.jsMethods = this;
            action.handle(params, textInfo);
        } catch (JSONException | ReflectiveOperationException e) {
            ErrorReporter.logException(e);
        }
    }

    public JsActionContext getJsActionContext() {
        return pageHandler;
    }

    /** A long toast that stays until it times out or closeTimeToast cancels it. */
    public void showTimeToast(String message) {
        ServiceLocator.get(ToastService.class).showToast(message, Toast.LENGTH_LONG);
    }

    public void closeTimeToast() {
        ServiceLocator.get(ToastService.class).cancel();
    }
}
