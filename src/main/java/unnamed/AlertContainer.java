/*
 * Adds alert views to one layer, showing the layer while any alert is in it and hiding it once the
 * last alert is removed.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer above the pages where alerts are shown.
 */
public class AlertContainer {
    public final FrameLayout layout;

    public AlertContainer(FrameLayout layout) {
        this.layout = layout;
    }

    public void show(View alert) {
        // A view that already has a parent is not added again, since addView would throw for it.
        if (alert.getParent() == null) {
            layout.addView(alert);
        }
        layout.setVisibility(View.VISIBLE);
    }

    public void dismiss(View alert) {
        layout.removeView(alert);
        if (layout.getChildCount() == 0) {
            layout.setVisibility(View.GONE);
        }
    }
}
