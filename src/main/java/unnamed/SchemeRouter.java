package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.message.IAjxMessageReceiver;

/**
 * Keeps one intent until the script side reports ready. A later setPendingIntent call overwrites
 * an undelivered one.
 */
public class SchemeRouter implements IAjxMessageReceiver {
    public Intent pendingIntent;
    public boolean jsReady = false;
    public static SchemeRouter instance;

    /** The one router, registered with the script engine for the page's ready message. */
    public static synchronized SchemeRouter getInstance() {
        if (instance == null) {
            instance = new SchemeRouter();
            Ajx.getInstance().registerMessageReceiver(instance);
        }
        return instance;
    }

    /** Sends the scheme to the script side now if it is ready, else keeps it until it is. */
    public void dispatch(Intent intent) {
        if (jsReady) {
            sendSchemeToAjx(intent);
        } else {
            setPendingIntent(intent);
        }
    }

    public void setPendingIntent(Intent intent) {
        this.pendingIntent = intent;
    }

    public void sendSchemeToAjx(Intent intent) {
        Uri pendingUri = intent.getData();
        // The intent must carry a data URI; a null getData() would throw here.
        String uri = pendingUri.toString().replace("_for_ajx_scheme", "YYAppSA");
        Ajx.getInstance().postModuleMessageToAjx("_on_app_scheme", uri);
    }

    public boolean isJsReady() {
        return this.jsReady;
    }

    @Override // com.autonavi.minimap.ajx3.message.IAjxMessageReceiver
    public void onMessageReceive(String type, String data) {
        if ("_js_ready_to_route_scheme".equals(type)) {
            this.jsReady = true;
            if (this.pendingIntent != null) {
                sendSchemeToAjx(this.pendingIntent);
                // Cleared after sending, so each pending intent is delivered only once.
                this.pendingIntent = null;
            }
        }
    }
}
