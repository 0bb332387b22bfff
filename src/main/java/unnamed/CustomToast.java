package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast ToastHelper shows with the app's own view ({@code common_toast}), on the application
 * context.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }
}
