package unnamed;

import android.view.View;

/**
 * The activity's slots that pages fill with their own views: 0 bottom, 1 custom, 2 popup, 3 status bar.
 */
public interface ViewHost {
    void showViewForType(int viewType, View view);

    void onViewRemove(int viewType);
}
