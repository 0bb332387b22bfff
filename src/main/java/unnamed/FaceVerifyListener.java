/*
 * Receives the result when a face verification finishes.
 */
package unnamed;

public interface FaceVerifyListener {
    void onVerifyFinished(VerifyResult result);
}
