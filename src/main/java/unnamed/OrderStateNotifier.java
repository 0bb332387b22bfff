package unnamed;

/**
 * Tells every AppStateListener service of an order's new state.
 */
public class OrderStateNotifier {
    public static void onOrderStateChanged(String orderId, int state) {
        for (AppStateListener listener : ServiceLocator.getAllServices(AppStateListener.class)) {
            listener.onStatusChanged(orderId, state);
        }
    }
}
