package unnamed;

/**
 * The callback of a request that reports nothing back.
 */
public class EmptyCallback {
}
