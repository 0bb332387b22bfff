/*
 * Handles a script request to show or hide feedback for the page that owns the script context. The
 * type parameter picks the form: 0 a toast through ToastService, 1 a modal MessageDialog, 3 a
 * timed toast through the script bridge, and -1 hides both; other values do nothing. The dialog
 * and timed toast appear only when the owning page is the top page. A missing type reads as 0, so
 * it shows a plain toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class DialogAction extends BaseJsAction {

    /**
     * Static so that any instance can dismiss a dialog opened by another.
     */
    public static MessageDialog currentDialog;

    @Override
    public void handle(JSONObject params, TextInfo textInfo) {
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

        String message = params.optString("message");
        int type = params.optInt("type");
        if (type == 0) {
            ServiceLocator.getService(ToastService.class).showToast(message);
        } else if (type == 1) {
            if (ConversationManager.getTopPage() == controller) {
                showDialog(message, null);
            } else {
                return;
            }
        } else if (type == 3) {
            if (ConversationManager.getTopPage() == controller) {
                jsMethods.showTimeToast(message);
            }
        } else if (type == -1) {
            // 隐藏dialog
            dismissDialog();
            //隐藏toast
            jsMethods.closeTimeToast();
        }
    }


    /**
     * 关闭dialog
     */
    public final void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * 显示自定义的dialog
     */
    public final void showDialog(String msg, final Callback.Cancelable callback) {
        Activity topActivity = AMapAppGlobal.getTopActivity();
        if (topActivity == null || topActivity.isDestroyed()) {
            // 如果没有界面则什么也不做
            return;
        }
        // Dismissing first keeps only one dialog referenced; otherwise the older one would lose
        // its reference and could not be dismissed here.
        dismissDialog();
        // Cancelling the dialog calls callback.cancel when a callback was given; nothing is shown
        // without a live top activity.
        currentDialog = new MessageDialog(topActivity, msg);
        currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        currentDialog.show();

    }


}
