package unnamed;

import java.io.IOException;

/**
 * A request that failed in transfer; the IOException is its cause.
 */
public class RequestException extends Exception {
    public RequestException(IOException cause) {
        super(cause);
    }
}
