package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The route managers of the orders being shared, the latest on top.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();
    public final List<DriverRouteManager2> managers = new ArrayList<>();

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public synchronized DriverRouteManager2 getTopListener() {
        return managers.isEmpty() ? null : managers.get(managers.size() - 1);
    }
}
