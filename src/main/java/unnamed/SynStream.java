package unnamed;

/**
 * A stream-opening frame, as ConnectionListener2 receives it.
 */
public class SynStream {
}
