package unnamed;

/**
 * Settings of one signal collector.
 */
public class CollectorConfig {
    public int type;
    public int size;
}
