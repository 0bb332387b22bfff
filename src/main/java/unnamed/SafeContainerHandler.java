package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Opens an outside web link (http or https) in the app's H5 page, the safe container, when the
 * cloud config safe_container_configV2 has it on ("sw"; on when unset).
 */
public class SafeContainerHandler {
    public final Activity activity;
    public boolean enabled = true;

    public SafeContainerHandler(Activity activity) {
        this.activity = activity;
    }

    /** Reads the switch again before each routing. */
    public void prepare() {
        try {
            String config = SchemeRouter2.getSafeContainerConfig();
            enabled = config.isEmpty() || new JSONObject(config).optBoolean("sw", true);
        } catch (Exception e) {
            ErrorReporter.report(e);
            enabled = true;
        }
    }

    public static boolean canHandle(Intent intent) {
        String scheme = intent.getData().getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public boolean handle(Intent intent) {
        return enabled && H5Handler.openWebPage(intent.getData().toString());
    }
}
