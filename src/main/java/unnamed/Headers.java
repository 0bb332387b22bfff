package unnamed;

/**
 * The headers of a response.
 */
public interface Headers {
    String get(String name);
}
