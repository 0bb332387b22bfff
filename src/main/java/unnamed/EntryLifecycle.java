package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page entry of the page stack as ScreenNavigator drives it: create, pause, stop, destroy and show.
 */
public interface EntryLifecycle {
    boolean isVisibleEntry();

    View getView();

    View createView(ViewGroup parent);

    boolean initEntry(TransactionRequest request);

    void pauseEntry();

    void stopEntry();

    void destroyEntry();

    void updateShown(boolean animate, boolean shouldResume);
}
