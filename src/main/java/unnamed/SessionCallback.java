/*
 * Callback that receives optional status data and a ResultHandler, and reports whether it is
 * enabled.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface SessionCallback {
    void notifyResult(@Nullable String statusData, ResultHandler callback);

    boolean isEnabled();
}
