package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Before the handlers: a deep link naming its channel ("channel" query) makes it the app's channel.
 */
public class IntentPreprocessor {
    public static void process(Intent intent) {
        Uri uri = intent.getData();
        String channel = uri != null && !uri.isOpaque() ? uri.getQueryParameter("channel") : null;
        if (!TextUtils.isEmpty(channel)) {
            AppInfo2.setChannel(channel);
        }
    }
}
