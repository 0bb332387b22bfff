package unnamed;

/**
 * What the IM login tells the app server: this device and the IM app key.
 */
public class ImLoginListener {
    public final String deviceId;
    public final String appKey;

    public ImLoginListener(String deviceId, String appKey) {
        this.deviceId = deviceId;
        this.appKey = appKey;
    }
}
