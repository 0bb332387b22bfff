package unnamed;

import android.content.Context;

/**
 * Tells the server that the driving-safety monitoring is off.
 */
public interface StatusReporter {
    void report(Context context);
}
