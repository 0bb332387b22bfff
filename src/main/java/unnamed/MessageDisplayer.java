package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Shows a message to the user as a short toast; a title, when given, goes on the line above it.
 */
public class MessageDisplayer {
    public static void show(Context context, String title, String message) {
        ToastHelper.showShort(context, TextUtils.isEmpty(title) ? message : title + "\n" + message);
    }
}
