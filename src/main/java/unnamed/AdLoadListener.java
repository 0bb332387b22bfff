/*
 * Adds to the base listener a nested callback that reports a boolean success result.
 */
package unnamed;

public interface AdLoadListener extends BaseAdListener {


    interface ResultCallback {
        void onResult(boolean success);
    }
}
