package com.valdevia.jsaction;

import android.text.TextUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.valdevia.widget.webview.MultiTabWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseJsAction;
import unnamed.CallJsAction;
import unnamed.DialogAction;
import unnamed.ErrorReporter;
import unnamed.GetHostMapAction;
import unnamed.JsActionContext;
import unnamed.JsPageHandler;
import unnamed.JsUrlHandler;
import unnamed.ServiceLocator;
import unnamed.SetTitleBarVisibilityAction;
import unnamed.ShowToastAction;
import unnamed.TextInfo;
import unnamed.ToastService;

/**
 * The native actions an H5 page calls through window.jsInterface: a call names its action
 * ("action"), the JS function that gets the answer ("callback") and an echo ("_action"); answers
 * go back into the page as a call of that function with a JSON argument.
 */
public class JavaScriptMethods {
    public static final Map<String, Class<? extends BaseJsAction>> ACTIONS = new HashMap<>();

    static {
        ACTIONS.put("callJs", CallJsAction.class);
        ACTIONS.put("getHostMap", GetHostMapAction.class);
        ACTIONS.put("setTitleBarVisibility", SetTitleBarVisibilityAction.class);
        ACTIONS.put("showToast", ShowToastAction.class);
        ACTIONS.put("dialog", DialogAction.class);
    }

    public JsPageHandler pageHandler;
    public MultiTabWebView webView;
    public final JsUrlHandler urlHandler;
    public View rightBtn;
    /** The JS function the title bar's right button calls, set by the page's script. */
    public String rightBtnFunction;

    public JavaScriptMethods(JsPageHandler pageHandler, MultiTabWebView webView, JsUrlHandler urlHandler) {
        this.pageHandler = pageHandler;
        this.webView = webView;
        this.urlHandler = urlHandler;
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

    /** Calls the page's JS function with the JSON text, on the main thread. */
    public void callJs(String function, String json) {
        final MultiTabWebView target = webView;
        if (target == null || TextUtils.isEmpty(function)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.getCurrentWebView().evaluateJavascript(function + "(" + json + ")", null));
    }

    public JsActionContext getJsActionContext() {
        return pageHandler;
    }

    public void setRightBtn(View view) {
        rightBtn = view;
    }

    /** True when the page's script took the right button's click. */
    public boolean doRightBtnFunction() {
        if (rightBtn == null || TextUtils.isEmpty(rightBtnFunction)) {
            return false;
        }
        callJs(rightBtnFunction, "{}");
        return true;
    }

    public void onDestroy() {
        pageHandler = null;
        webView = null;
    }

    /** A long toast that stays until it times out or closeTimeToast cancels it. */
    public void showTimeToast(String message) {
        ServiceLocator.get(ToastService.class).showToast(message, Toast.LENGTH_LONG);
    }

    public void closeTimeToast() {
        ServiceLocator.get(ToastService.class).cancel();
    }
}
