package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows an app-open ad's first item in a popup over the screen; when its time is over, or it is
 * skipped or closed, the popup goes and the AdCallback starts the app.
 */
public class PopupAdDisplay extends AdDisplay {
    public Dialog dialog;

    public PopupAdDisplay(Activity activity, FrameLayout container, AdOpenConfig config, AdCallback adCallback) {
        super(activity, container, config, adCallback::onAdStart);
    }

    @Override
    public void place(View view) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnCancelListener(d -> finish(1));
        dialog.show();
    }

    @Override
    public void finish(int startType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.finish(startType);
    }
}
