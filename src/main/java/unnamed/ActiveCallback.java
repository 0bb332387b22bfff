package unnamed;

/**
 * How the driving-safety SDK's load and activation went.
 */
public class ActiveCallback {
    public void onError(int errorCode, String errorMsg) {
    }

    public void onLoad() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
