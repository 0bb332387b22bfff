package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The main screen's layer for pushed views: shown while the screen is in front.
 */
public class PushViewManager {
    public static final PushViewManager INSTANCE = new PushViewManager();
    public static FrameLayout container;

    public static PushViewManager getInstance() {
        return INSTANCE;
    }

    public static void setContainer(FrameLayout layout) {
        container = layout;
    }

    public void onPause() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
