/*
 * Gives callers many event-method names that all write the same action-log entry; the router
 * registers the service as one shared instance.
 */
package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

import org.json.JSONObject;

/**
 * The app's analytics events, under the names their callers use; each is written to the action
 * log as "analytics name data".
 */
@RouterService(interfaces = {AnalyticsService.class}, singleton = true)
public class AnalyticsService {
    public void report(String name, JSONObject data) {
        ActionLogger.add("analytics", name, data);
    }

    public void track(String name, Object data) {
        ActionLogger.add("analytics", name, data);
    }

    public void trackEvent(String name, Object data) {
        ActionLogger.add("analytics", name, data);
    }

    // The extra argument is not used here or in logJsonEvent; only the name and data are logged.
    public void trackEvent(String name, JSONObject data, Object extra) {
        ActionLogger.add("analytics", name, data);
    }

    public void logEvent(String name, Object data) {
        ActionLogger.add("analytics", name, data);
    }

    public void logJsonEvent(String name, JSONObject data, Object extra) {
        ActionLogger.add("analytics", name, data);
    }

    public void logMap(String name, java.util.Map<String, String> data) {
        ActionLogger.add("analytics", name, data);
    }

    public void recordEvent(String name, String data) {
        ActionLogger.add("analytics", name, data);
    }

    // Unlike the other methods, debug logs under the caller's module and tag instead of
    // "analytics".
    public void debug(String module, String tag, String message) {
        ActionLogger.add(module, tag, message);
    }
}
