package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Routes whose upload has failed and not yet gone through, by their JSON text. */
public class RouteUploadLog {
    private static final RouteUploadLog INSTANCE = new RouteUploadLog();
    public final Set<String> pending = new LinkedHashSet<>();

    public static RouteUploadLog getInstance() {
        return INSTANCE;
    }

    public synchronized void addPending(String route) {
        pending.add(route);
    }

    public synchronized void removePending(String route) {
        pending.remove(route);
    }
}
