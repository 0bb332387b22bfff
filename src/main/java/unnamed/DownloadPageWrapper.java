/*
 * Wraps a download page so that the Back key first runs the page's own back handling; the
 * superclass's key processing then runs as usual, and its result is returned.
 */
package unnamed;

import android.view.KeyEvent;

import com.valdevia.ajx3.upgrade.NativeDownLoadPage;

public class DownloadPageWrapper extends PageController<NativeDownLoadPage> {
    public NativeDownLoadPage page;

    public DownloadPageWrapper(NativeDownLoadPage page) {
        super(page);
        this.page = page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            page.handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
