package unnamed;

import android.view.ViewGroup;

/**
 * The splash screen's container that components add their views to.
 */
public interface SplashLayer {
    ViewGroup getView();

    ViewGroup getChildLayer(int layerId);
}
