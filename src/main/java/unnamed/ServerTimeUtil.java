/*
 * Returns the server time from DeviceInfoService, calling getServerTime with false.
 */
package unnamed;

public class ServerTimeUtil {
    public static long getServerTime() {
        return ServiceLocator.getService(DeviceInfoService.class).getServerTime(false);
    }
}
