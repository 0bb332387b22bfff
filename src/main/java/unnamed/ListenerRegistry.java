/*
 * Process-wide singleton that fans an event code and message out to a shared listener list,
 * skipping null entries.
 */
package unnamed;

import java.util.ArrayList;

public class ListenerRegistry {
    public static volatile ListenerRegistry instance = null;
    public ArrayList<EventListener> listeners = new ArrayList<EventListener>();

    public static ListenerRegistry getInstance() {
        // Double-checked locking: the volatile field lets the inner check see an instance built by
        // another thread, so only one instance is created.
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void clear() {
        listeners.clear();
    }

    public void dispatch(int eventCode, String message) {
        for (int i = 0; i < listeners.size(); ++i) {
            EventListener listener = listeners.get(i);
            if (listener != null) {
                listener.onEvent(eventCode, message);
            }
        }
    }
}
