package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * The device's ids for requests and logs.
 */
public interface UserIdentity {
    String getDiu();

    String getAdiu();

    /** The Wi-Fi MAC (DeviceIdUtil; "" until the privacy policy is agreed). */
    default String getMac() {
        return DeviceIdUtil.getMacAddress(AMapAppGlobal.getApplication());
    }
}
