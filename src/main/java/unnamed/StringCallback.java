/*
 * Single-method callback that delivers one string result through onResult.
 */
package unnamed;

/**
 * String回调
 */
public interface StringCallback {
    void onResult(String result);
}
