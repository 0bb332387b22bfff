package unnamed;

import org.json.JSONObject;

/**
 * Sends the app's own events ("type name data") to the action log, and tracked events to the
 * registered EventTracker.
 */
public class EventDispatcher {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    public static void send(String type, String name, JSONObject data) {
        ActionLogger.add(type, name, data);
    }

    public void dispatch(TrackEvent event) {
        EventTracker tracker = ServiceLocator.get(EventTracker.class);
        if (tracker != null) {
            tracker.dispatchEvent(event);
        }
    }
}
