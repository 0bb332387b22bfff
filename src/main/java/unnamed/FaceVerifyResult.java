package unnamed;

/**
 * The outcome of a face verification.
 */
public class FaceVerifyResult {
}
