package unnamed;

import org.json.JSONObject;

/**
 * Sends the app's own events ("type name data") to the action log.
 */
public class EventDispatcher {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    public static void send(String type, String name, JSONObject data) {
        ActionLogger.add(type, name, data);
    }
}
