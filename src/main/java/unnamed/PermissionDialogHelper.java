package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Tells the user, over the page, that a permission was refused and must be allowed in the
 * system settings; a tap closes the tip.
 */
public class PermissionDialogHelper {
    public static void showPermissionTip(AlertViewController page) {
        TextView tip = new TextView(page.getContext());
        tip.setText("\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5f00\u542f\u76f8\u673a\u6743\u9650");
        tip.setGravity(Gravity.CENTER);
        tip.setOnClickListener(v -> page.dismissAlert(v));
        page.showAlert(tip);
    }
}
