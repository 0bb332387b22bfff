package unnamed;

import android.content.Intent;

/**
 * The native side's record of each routed deep link (action log "native scheme"), with its owner.
 */
public class NativeHandler {
    public boolean handle(Intent intent) {
        ActionLogger.log("native", "scheme", intent.getData() + " owner=" + intent.getStringExtra("owner"));
        return true;
    }
}
