package unnamed;

/**
 * Told when a gather strategy's status changes.
 */
public interface GatherCallback {
    void onStatusChanged();
}
