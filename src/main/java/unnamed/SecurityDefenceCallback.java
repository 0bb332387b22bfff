package unnamed;

/**
 * Results the driving-safety SDK hands back, uploaded through SecurityManager.
 */
public class SecurityDefenceCallback {
    public void onAsrResult(String result) {
        SecurityManager.getInstance().uploadAsr(result);
    }
}
