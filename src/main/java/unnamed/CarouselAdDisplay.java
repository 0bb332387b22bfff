package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Shows an app-open ad's items one after another, each for its time; the app starts after the last
 * one, or when skipped.
 */
public class CarouselAdDisplay extends AdDisplay {
    public CarouselAdDisplay(Activity activity, FrameLayout container, AdOpenConfig config, AppOpenAdManager.StartCallback startCallback) {
        super(activity, container, config, startCallback);
    }

    @Override
    public void onTimeUp() {
        if (index + 1 < config.adItems.size()) {
            showItem(index + 1);
        } else {
            finish(0);
        }
    }
}
