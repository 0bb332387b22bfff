package unnamed;

/**
 * Supplies a value at once, without subscribing.
 */
public interface RxSupplier<T> {
    T get();
}
