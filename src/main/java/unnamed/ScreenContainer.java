package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the page of a request and its view for the container, or gives it up.
 */
public interface ScreenContainer {
    boolean canBind(TransactionRequest request);

    View findView(ViewGroup container);

    void release();
}
