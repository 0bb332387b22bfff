package unnamed;

/**
 * The common parent of the ad listeners.
 */
public interface BaseAdListener {
}
