package unnamed;

/**
 * A frame of a multiplexed connection, as ConnectionListener2 receives it.
 */
public class Frame {
}
