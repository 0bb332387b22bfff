package unnamed;

/**
 * What the speech engine's sign-in needs from the app: its key, the device, credentials from the
 * app server and the app's encryption.
 */
public interface TtsCredentialProvider {
    String encrypt(String text);

    String getTtsKey();

    void fetchCredentials(StringCallback callBack);

    String decryptString(String text);

    String getSdkVersion();

    String getDeviceId();
}
