package unnamed;

/**
 * Told when the in-trip recording of an order starts and stops.
 */
public interface RecordStateListener {
    void onRecordStart(String orderId);

    void onRecordStop(String orderId);
}
