package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes WeChat Pay's answer in the pay callback screen: the intent that started it, then any new one.
 */
public interface PayHandler {
    void finish(Activity activity);

    void handleIntent(Intent intent, PayIntentListener listener);

    void handleNewIntent(Intent intent, Activity activity, PayIntentListener listener);
}
