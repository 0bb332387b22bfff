package floatingwindow;

import android.provider.Settings;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.global.AMapAppGlobal;

/**
 * Script module of the floating window: tells the script side whether the overlay permission
 * was granted when the settings screen returns.
 */
public class ModuleFloatingWindow {
    public static void onActivityResult(int requestCode) {
        boolean granted = Settings.canDrawOverlays(AMapAppGlobal.getApplication());
        Ajx.getInstance().postModuleMessageToAjx("_on_floating_window_permission", String.valueOf(granted));
    }
}
