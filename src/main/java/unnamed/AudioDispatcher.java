/*
 * Posts a recording segment's state as JSON to the segment's securityUrl through the registered
 * NetworkRequester. Nothing is sent until start() has set the flag; before that, or when the url
 * is null or empty, dispatch returns and the callback is never called.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Sends recording-segment states to the security server named in the segment (securityUrl),
 * once started.
 */
public class AudioDispatcher {
    /**
     * volatile so that a start() on one thread is seen by dispatch on another.
     */
    public static volatile boolean started;

    public static void start() {
        started = true;
    }

    public static void dispatch(AudioRecordInfo info, ResponseCallback callback) {
        if (!started || info.securityUrl == null || info.securityUrl.isEmpty()) {
            return;
        }
        try {
            JSONObject body = new JSONObject()
                    .put("orderId", info.orderId).put("source", info.source).put("orderType", info.orderType)
                    .put("itinerarySign", info.itinerarySign).put("serviceType", info.serviceType)
                    .put("scenesType", info.scenesType).put("standardSource", info.standardSource)
                    .put("isFinished", info.isFinished).put("segmentIndex", info.segmentIndex)
                    .put("mode", info.mode).put("timestamp", info.timestamp).put("type", info.type);
            // The requester gets a descriptor holding url, method and body, not the body alone.
            JSONObject request = new JSONObject().put("url", info.securityUrl).put("method", "post").put("body", body);
            ServiceLocator.get(NetworkRequester.class).postJson(request.toString(), response -> {
                // The callback is optional; a null one just drops the response.
                if (callback != null) {
                    callback.onResponse(response);
                }
            });
        } catch (Exception e) {
            // JSON or requester failures are reported and swallowed, and the callback is not
            // called.
            ErrorReporter.report(e);
        }
    }
}
