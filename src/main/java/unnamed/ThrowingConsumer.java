/*
 * Consumer whose single method may throw a checked exception.
 */
package unnamed;

public interface ThrowingConsumer<T> {
    void accept(T type) throws Exception;
}
