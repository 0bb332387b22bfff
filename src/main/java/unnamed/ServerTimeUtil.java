package unnamed;

public class ServerTimeUtil {
    public static long getServerTime() {
        // Always passes false to getServerTime.
        return ((DeviceInfoService) ServiceLocator.getService(DeviceInfoService.class)).getServerTime(false);
    }
}
