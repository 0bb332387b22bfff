package unnamed;

/**
 * The options a dispatched request carries.
 */
public class Options {
}
