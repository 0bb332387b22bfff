package unnamed;

import android.content.Context;

/**
 * Subclasses supply only the share type. Config and context are fetched lazily from ShareManager
 * when the fields are left null.
 */
public abstract class ShareBase {
    public ShareConfig config;
    public Context context;

    public abstract int getShareType();

    public void onResult(String s) { }

    public void onShareText(String shareText) {
        getConfig().shareText(shareText);
    }

    public void onShareUrl(String shareContent) {
        getConfig().shareUrl(shareContent);
    }

    public ShareConfig getConfig() {
        if (config == null) {
            config = ShareManager.getInstance().getConfig();
        }
        return config;
    }

    public Context getContext() {
        if (context == null) {
            context = ShareManager.getInstance().getConfig().getApplication();
        }
        return context;
    }

    /**
     * Each report is flushed right away instead of being batched with later records.
     */
    public void report(String label, int rating) {
        ShareReporter.getInstance().record(this.getShareType(), rating, label);
        ShareReporter.getInstance().flush();
    }
}
