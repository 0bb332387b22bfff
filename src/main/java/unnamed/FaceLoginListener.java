/*
 * Told whether a face login succeeded or failed, with the failure's result.
 */
package unnamed;

public interface FaceLoginListener {
    void onLoginSuccess();

    void onLoginFailed(VerifyResult result);
}
