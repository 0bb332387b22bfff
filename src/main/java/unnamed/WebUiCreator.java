package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Makes the parts a web view shows around its page, and may lay them out itself.
 */
public interface WebUiCreator {
    ProgressBar createProgressBar();

    WebCustomView createCustomView();

    /** True when the creator placed the progress bar itself. */
    boolean interceptLayout(RelativeLayout layout, View webViewWrapper, ProgressBar progressBar);
}
