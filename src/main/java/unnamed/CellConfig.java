package unnamed;

/**
 * Cell collector settings: take pushed cell lists, source 1 = the host's system signals, snapshots kept at most.
 */
public class CellConfig extends CollectorConfig {
    public boolean listenEnabled;
    public int sourceType;
    public int maxCacheSize;
}
