package unnamed;

/**
 * Device and launch facts for the app's screens and requests.
 */
public interface DeviceInfoService {
    boolean showSplash(boolean show);

    void release();

    boolean isNetworkAvailable();

    String getDeviceId();

    long getServerTime(boolean refresh);
}
