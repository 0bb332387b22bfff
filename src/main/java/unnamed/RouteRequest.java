package unnamed;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.valdevia.activity.NewMapActivity;

/**
 * A route to draw on the main map: its ends and look, and what was drawn for it.
 */
public class RouteRequest {
    public LatLng start;
    public LatLng end;
    public BitmapDescriptor startIcon;
    public BitmapDescriptor endIcon;
    public int lineColor;
    public float lineWidth;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public long timestamp;
    public boolean useRouteSearch;
    public RouteOverlay overlay;
    public NewMapActivity.RouteSearchCallback searchCallback;
    public boolean removable;
    public boolean cancelled;
}
