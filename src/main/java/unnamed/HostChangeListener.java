package unnamed;

/**
 * Told the raw server config text each time the lookup rules are applied.
 */
public interface HostChangeListener {
    void callback(String localSocket);
}
