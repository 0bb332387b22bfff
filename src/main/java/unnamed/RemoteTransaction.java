package unnamed;

/**
 * The exchange on a stream that this side opened, whose headers arrive in onHeadersReceived.
 */
public interface RemoteTransaction {
}
