/*
 * Unchecked exception built from a message alone, with no cause.
 */
package unnamed;

public class StateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public StateException(String message) {

        super(message);

    }
}
