package unnamed;

/**
 * The per-envelope state of a dispatched request.
 */
public class State {
}
