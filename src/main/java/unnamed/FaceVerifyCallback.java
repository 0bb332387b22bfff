/*
 * Hands a non-null FaceVerifyResult to implementers through onResult.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface FaceVerifyCallback {
    void onResult(@NonNull FaceVerifyResult result);
}
