package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * On the main view: when a permission stays denied after its request, prompts the user to turn it
 * on in the settings; the prompt closes once an update shows the permission granted.
 */
public class PermissionPromptHelper {
    public final Activity activity;
    public AlertDialog dialog;

    public PermissionPromptHelper(Activity activity) {
        this.activity = activity;
    }

    public void onPermissionResult(String permission) {
        if (activity.isFinishing() || PermissionUtils.getActivityPermissionState(activity, permission) != PermissionUtils.DENIED_FOREVER) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage("请在设置中开启" + PermissionUtils.getPermissionName(permission) + "权限")
                .setPositiveButton("去设置", (d, which) -> PermissionRequester.getInstance().openPermissionSettings(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    public void onUpdate(Object data) {
        if (dialog != null && data instanceof String && PermissionRequester.getInstance().hasPermission(activity, (String) data)) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
