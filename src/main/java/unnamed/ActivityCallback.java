/*
 * Handles a result for an activity and thridId, answering through a ResultCallback5.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    public void handleResult(Activity activity, String thridId, ResultCallback5 callback);
}
