package unnamed;

import android.app.Activity;

/**
 * The activity a component is shown in, as ComponentDispatcher hands it on.
 */
public interface MainView {
    Activity getActivity();
}
