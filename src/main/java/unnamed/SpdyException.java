package unnamed;

/**
 * A protocol error on a multiplexed connection.
 */
public class SpdyException extends Exception {
}
