/*
 * Unchecked exception with only the default constructor, so it carries no message or cause.
 */
package unnamed;

public final class LocationRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -6298857009889503852L;
}
