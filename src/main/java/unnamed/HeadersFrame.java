package unnamed;

/**
 * The headers frame of a stream, as ConnectionListener2 receives it.
 */
public class HeadersFrame {
}
