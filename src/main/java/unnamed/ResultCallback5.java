package unnamed;

/**
 * Receives the outcome of an ActivityCallback.
 */
public interface ResultCallback5 {
}
