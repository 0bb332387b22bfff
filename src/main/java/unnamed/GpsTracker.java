package unnamed;

/**
 * The app's location source for the driving-safety SDK.
 */
public interface GpsTracker {
}
