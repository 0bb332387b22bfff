package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class GpsProcessor {
    public final List<GpsListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(GpsListener listener) {
        listeners.add(listener);
    }

    public void process(List<com.sophon.securitydefence.bean.GpsInfo> fixes) {
        for (GpsListener listener : listeners) {
            listener.onGps(fixes);
        }
    }
}
