/*
 * The contract for a page view: it supplies its View and receives configuration, back-press and
 * visibility events.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

/**
 * 页面View
 */
public interface PageView {

    View getView();

    void onConfigurationChanged(Configuration newConfig);

    boolean onBackPressed();

    void onVisibilityChanged(boolean isVisible);
}
