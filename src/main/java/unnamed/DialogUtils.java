/*
 * Shows a one-button message on the UI thread, choosing its form by what is on screen. If a top
 * page exists, an AlertView is shown on it; otherwise a system AlertDialog is shown on the
 * container's activity, together with a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.valdevia.widget.ui.AlertView;

public class DialogUtils {

    /**
     * 通用的显示一个dialog
     */
    public static void showDialog(final String title, final String message, final String btnText) {
        // Off the main thread it reposts itself to the top activity's UI thread and returns; with
        // no top activity the message is dropped.
        if (Looper.getMainLooper() != Looper.myLooper()) {//如果是在子线程里
            Activity activity = ActivityProvider.getTopActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showDialog(title, message, btnText));
            }
            return;
        }

        // Without a top page, the AlertDialog appears only if a container exists, but the toast is
        // shown either way; the dialog's button only closes it.
        final AlertViewController oContr = ConversationManager.getTopPage();
        if (oContr == null) {
            //没有一个在前台展示的conversation；此时直接用通用dialog
            ActivityContainer oContainer = ConversationManager.container;
            if (oContainer != null) {
                new AlertDialog.Builder(oContainer.getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(btnText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
            ServiceLocator.getService(ToastService.class).showToast(message);
            return;
        }
        Context context = oContr.getContext();
        if (context != null) {
            AlertView.Builder builder = new AlertView.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Both the button and the cancel handler dismiss the alert through whichever page is
            // on top when tapped, which may differ from the page that showed it.
            builder.setPositiveButton(btnText, new AlertClickListener() {
                @Override
                public void onClick(AlertView alertViewNew, int pos) {
                    AlertViewController controller = ConversationManager.getTopPage();
                    if (controller == null) {
                        return;
                    }
                    controller.dismissAlert(alertViewNew);
                }
            });
            builder.setCancelClickListener(new AlertClickListener() {
                @Override
                public void onClick(AlertView alertViewNew, int pos) {
                    AlertViewController controller = ConversationManager.getTopPage();
                    if (controller == null) {
                        return;
                    }
                    controller.dismissAlert(alertViewNew);
                }
            });
            AlertView alertView = builder.create();
            oContr.showAlert(alertView);
            alertView.show();
        }
    }

}
