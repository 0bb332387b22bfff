package floatingwindow;

import android.provider.Settings;

import com.autonavi.minimap.ajx3.Ajx;
import com.valdevia.global.AMapAppGlobal;

import unnamed.AppFloatingWindow;

/**
 * Script module of the floating window: shows and closes the app's floating window, opens the
 * URL its script view asks for on a tap, and tells the script side whether the overlay
 * permission was granted when the settings screen returns.
 */
public class ModuleFloatingWindow {
    public static AppFloatingWindow window;

    /** Shows the window the JSON describes (path, data, width, height, positionX, positionY). */
    public static void show(String data) {
        if (window == null) {
            window = new AppFloatingWindow(AMapAppGlobal.getApplication(), data);
        }
        window.showFromConfig();
    }

    public static void openUrl(String url) {
        if (window != null) {
            window.openUrl(url);
        }
    }

    public static void close() {
        if (window != null) {
            window.destroy();
            window = null;
        }
    }

    public static void onActivityResult(int requestCode) {
        boolean granted = Settings.canDrawOverlays(AMapAppGlobal.getApplication());
        Ajx.getInstance().postModuleMessageToAjx("_on_floating_window_permission", String.valueOf(granted));
    }
}
