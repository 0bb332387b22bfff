package unnamed;

/**
 * Turns a response's body into a value, given when the body ends.
 */
public interface ResponseConverter<T> {
    Task2<T> convert(Response2 response);
}
