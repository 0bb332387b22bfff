package unnamed;

/**
 * Told when the cloud config changes.
 */
public interface ConfigCallback {
    void onConfigChanged();
}
