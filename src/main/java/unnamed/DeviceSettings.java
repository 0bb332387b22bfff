package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.valdevia.global.AMapAppGlobal;

/**
 * The device's own settings the main screen follows.
 */
public class DeviceSettings {
    /** Auto-rotate is off on the device. */
    public static boolean isPortraitLocked() {
        return Settings.System.getInt(AMapAppGlobal.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    /** The device's location switch is on. */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
