/*
 * Keeps one order id for the process. parseOrderId reads it from an order JSON string, and
 * getOrderId falls back to a persisted record id when none has been parsed. Both work under the
 * instance lock.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderIdManager {
    public OrderIdManager() {
    }

    public static OrderIdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final class SingletonHolder{
        public static final OrderIdManager INSTANCE = new OrderIdManager();
    }

    public volatile String orderId;

    public void parseOrderId(String orderTaskInfo) {
        if (TextUtils.isEmpty(orderTaskInfo)) {
            return;
        }
        synchronized (this) {
            try {
                final JSONObject jsonObject = new JSONObject(orderTaskInfo);
                // getString throws if "orderId" is missing, which leaves the previous id
                // unchanged.
                orderId = jsonObject.getString("orderId");
            } catch (JSONException e) {
            }
        }
    }
    public String getOrderId() {
        synchronized (this) {
            // fall back to the persisted record id
            if (TextUtils.isEmpty(orderId)) {
                KeyValueStore keyValueStore = ServiceLocator.get(KeyValueStore.class);
                // A non-empty stored value is cached in orderId, so later calls skip the store.
                orderId = keyValueStore.get("recordAudio").getString("recordID", null);
            }
        }
        return orderId;
    }
}
