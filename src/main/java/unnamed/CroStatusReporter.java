package unnamed;

/**
 * Reports how the audio risk detection went: its init status, and once per order (until a new
 * order clears reported) the order's outcome: success, an error code, or just the order.
 */
public class CroStatusReporter {
    private static final CroStatusReporter INSTANCE = new CroStatusReporter();
    public volatile boolean reported;

    public static CroStatusReporter getInstance() {
        return INSTANCE;
    }

    public void reportStatus(int status) {
        send("cro_init", null, status);
    }

    public void reportSuccess(String orderId) {
        reportOnce(orderId, 0);
    }

    public void reportError(String orderId, int code) {
        reportOnce(orderId, code);
    }

    public void reportOrder(String orderId) {
        reportOnce(orderId, -1);
    }

    private synchronized void reportOnce(String orderId, int status) {
        if (reported) {
            return;
        }
        reported = true;
        send("cro_order", orderId, status);
    }

    private void send(String event, String orderId, int status) {
        UploadConfig config = CroManager.getInstance().getUploadConfig();
        if (config == null) {
            return;
        }
        ReportPayload payload = new ReportPayload();
        payload.bizName = CroManager.getInstance().bizName;
        payload.eventName = event;
        payload.eventId = orderId;
        payload.status = status;
        config.send(payload, (code, text) -> CroManager.getInstance().logDebug("CroStatusReporter " + event + " " + code));
    }
}
