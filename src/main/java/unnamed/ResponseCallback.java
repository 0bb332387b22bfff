/*
 * Callback through which a request's PatchResponse is delivered.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResponseCallback {
    void onResponse(@NonNull PatchResponse response);
}
