package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

/**
 * Native events for the script pages: each is posted to the open pages under its name, with its
 * value as text.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(String name, Object value) {
        Ajx.getInstance().postModuleMessageToAjx(name, String.valueOf(value));
    }

    /** Native subscribers are not kept here, so an owner leaving has nothing to drop. */
    public void unregister(String owner) {
    }
}
