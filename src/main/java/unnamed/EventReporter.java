/*
 * Keeps a list of event listeners for fan-out, and offers static helpers that report, upload and
 * log through a shared upload config. The only instance state is the listener list. Each static
 * helper asks CroManager for the current upload config through getReporter on every call. send
 * builds one ReportPayload, and report, upload, log and the two record helpers are narrower ways
 * into that same config.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

import org.json.JSONObject;

public class EventReporter {
    /** The driving-safety SDK's event listeners (SensorDataHandler's reporter). */
    public final java.util.List<EventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Passes code and content to each listener in the order they were added. Because the list is
     * copy-on-write, a listener can be added while a report is running, but it is not reached
     * until the next call.
     */
    public void report(int code, String content, long timestamp) {
        for (EventListener listener : listeners) {
            listener.onEvent(code, content);
        }
    }

    public static void initialize() {
        IoScheduler.getInstance().register(new DefaultConfig());
    }

    /**
     * Returns true only for HTTP 200 with a JSON object body whose "code" is 1. A missing code
     * reads as 0, and an unparsable body is swallowed, so both give false. For example, (200,
     * {"code":1}) is true, while (500, the same body) is false without any parsing.
     */
    public static boolean isSuccessResponse(int statusCode, String body) {
        boolean success = false;

        if (statusCode == 200) {
            try {
                JSONObject root = new JSONObject(body);
                success = root.optInt("code") == 1;
            } catch (Exception ignore) {
            }
        }
        return success;
    }

    public static UploadConfig getReporter() {
        return CroManager.getInstance()
                         .getUploadConfig();
    }

    public static void send(@Nullable String appId,
                            String instanceId,
                            String sdkRevision,
                            String sdkVersion,
                            int code,
                            int flag,
                            boolean check,
                            String message,
                            int event,
                            int type,
                            int route,
                            String endpoint,
                            int scope,
                            HttpCallback cb) {

        // Each argument goes to the payload field the code pairs it with, which is not always the
        // like-named one: instanceId becomes eventName, sdkRevision becomes eventId and sdkVersion
        // becomes eventType.
        ReportPayload payload = new ReportPayload();
        payload.bizName = appId;
        payload.eventName = instanceId;
        payload.eventId = sdkRevision;
        payload.priority = code;
        payload.count = flag;
        payload.enabled = check;
        payload.extra = message;
        payload.level = event;
        payload.subLevel = type;
        payload.status = route;
        payload.eventType = sdkVersion;
        payload.tag = endpoint;
        payload.retries = scope;
        getReporter().send(payload, cb);
    }

    public static void report(
            @Nullable String appId,
            String sdkToken,
            String sdkRevision,
            String sdkVersion,
            int code,
            int flag,
            boolean check,
            int route,
            String endpoint,
            int scope,
            HttpCallback cb) {
        // Same as send, with no message and -1 for both event and type.
        send(appId,
             sdkToken,
             sdkRevision,
             sdkVersion,
             code,
             flag,
             check,
             null,
             -1,
             -1,
             route,
             endpoint,
             scope,
             cb);
    }

    public static void upload(String eventType, File file, UploadCallback cb) {
        getReporter().upload(eventType, file, cb);
    }

    public static void log(String appId, String sdkToken, HttpCallback cb) {
        getReporter().post(appId, sdkToken, cb);
    }

    public static void logSdkConfig(
            String appId,
            String sdkVersion,
            long num,
            HttpCallback cb) {
        // Differs from logProject only in the fixed record label; appId, sdkVersion, num and the
        // callback pass through unchanged.
        getReporter().record(appId, sdkVersion, "sdk_config_log", num, cb);
    }

    public static void logProject(
            String appId,
            String sdkVersion,
            long num,
            HttpCallback cb) {
        getReporter().record(appId, sdkVersion, "sdk_project_log", num, cb);
    }
}
