package unnamed;

/**
 * What a request builder reports about its request.
 */
public class RequestInfo {
}
