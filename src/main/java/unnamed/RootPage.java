package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The bottom of the page stack: an empty layer over the map; back on it closes nothing.
 */
public class RootPage extends AlertViewController {
    @Override
    protected View onCreateView(ViewGroup parent) {
        return new FrameLayout(context);
    }

    @Override
    public Page.BackResult onBackPressed() {
        return Page.BackResult.TYPE_IGNORE;
    }
}
