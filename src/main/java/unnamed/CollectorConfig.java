package unnamed;

/**
 * Settings of one signal collector.
 */
public class CollectorConfig {
}
