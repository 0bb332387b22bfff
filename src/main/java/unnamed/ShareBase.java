/*
 * Base for share channels: subclasses give their type, the shared config and context are fetched
 * lazily from ShareManager, text and URL shares are delegated to the config, and reportResult
 * sends the type with a rating and label to ShareReporter.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public abstract class ShareBase {
    public ShareConfig config;
    public Context context;

    public abstract int getShareType();

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void onResult(String s) { }

    public void onShareText(String shareText) {
        getConfig().shareText(shareText);
    }

    public void onShareUrl(String shareContent) {
        getConfig().shareUrl(shareContent);
    }

    public ShareConfig getConfig() {
        if (config == null) {
            // Fetched on first use and cached; a null result is fetched again on the next call.
            config = ShareManager.getInstance().getConfig();
        }
        return config;
    }

    public Context getContext() {
        if (context == null) {
            // Taken from the manager's current config, not from the cached config field.
            context = ShareManager.getInstance().getConfig().getApplication();
        }
        return context;
    }

    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showErrorToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    public void reportResult(String label, int rating) {
        ShareReporter.getInstance().report(this.getShareType(), rating, label);
        // Flushed right after each report.
        ShareReporter.getInstance().flush();
    }
}
