package unnamed;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * The new driver's guide: asks the open script pages to show it, once per install ("guide_shown").
 */
@RouterService(interfaces = {GuideManager.class}, singleton = true)
public class GuideManager {
    public void showGuide() {
        PrefsEditor prefs = ServiceLocator.get(KeyValueStore.class).get(PreferenceName.SharedPreferences.toString());
        if (!prefs.getBoolean("guide_shown", false)) {
            prefs.putBoolean("guide_shown", true);
            Ajx.getInstance().postModuleMessageToAjx("showGuide", "");
        }
    }
}
