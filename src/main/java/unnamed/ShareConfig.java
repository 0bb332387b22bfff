package unnamed;

import android.app.Application;
import android.content.Intent;

/**
 * The app the share module works in; text and links without a chosen channel go to the system
 * share sheet.
 */
public class ShareConfig {
    public final Application application;

    public ShareConfig(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void shareText(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        application.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void shareUrl(String url) {
        shareText(url);
    }
}
