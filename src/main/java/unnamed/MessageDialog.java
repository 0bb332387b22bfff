package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain dialog showing one message; the user cancels it with back or a touch outside.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Activity activity, String message) {
        super(activity);
        TextView text = new TextView(activity);
        int padding = DensityUtils.dpToPx(activity, 24);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
