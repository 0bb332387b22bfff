package unnamed;

/**
 * Told of the driver's recording info, order state and search changes.
 */
public interface AppStateListener {
    void onAccountChanged(String value);

    void onStatusChanged(String orderId, int state);

    void onSearchChanged(String value);
}
