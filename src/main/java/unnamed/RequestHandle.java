package unnamed;

/**
 * What handleRequest returns for a stream the remote side opened.
 */
public interface RequestHandle {
}
