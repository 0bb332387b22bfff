/*
 * Fans each order state out to every listener, in the order the listeners were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the driving-safety SDK takes in to its listeners.
 */
public class OrderProcessor {
    /**
     * Copy-on-write, so a listener added during process misses the current loop.
     */
    public final List<OrderListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OrderListener listener) {
        listeners.add(listener);
    }

    public void process(com.sophon.securitydefence.bean.OrderInfo orderInfo, long timestamp) {
        for (OrderListener listener : listeners) {
            listener.onOrder(orderInfo, timestamp);
        }
    }
}
