/*
 * Passes each acc, gyr and mag batch, as the same list objects, to every listener in the order the
 * listeners were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class ImuProcessor {
    public final List<ImuListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ImuListener listener) {
        // A listener added twice is called twice; one added while process runs is first called on
        // the next batch.
        listeners.add(listener);
    }

    public void process(List<com.sophon.securitydefence.bean.IMUInfo> acc, List<com.sophon.securitydefence.bean.IMUInfo> gyr, List<com.sophon.securitydefence.bean.IMUInfo> mag) {
        for (ImuListener listener : listeners) {
            listener.onImu(acc, gyr, mag);
        }
    }
}
