package unnamed;

import android.view.View;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Hands a click on a map marker to the script side with the marker's data.
 */
@RouterService(interfaces = {MarkerClickService.class}, singleton = true)
public class MarkerClickService {
    public void onMarkerClick(View mapView, Object markerData) {
        Ajx.getInstance().postModuleMessageToAjx("_on_marker_click", String.valueOf(markerData));
    }
}
