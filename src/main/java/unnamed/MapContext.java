package unnamed;

import android.widget.RelativeLayout;

/**
 * The activity that holds the map and the layout the map sits in.
 */
public interface MapContext {
    MapHolder getMapHolder();

    RelativeLayout getSctxView();
}
