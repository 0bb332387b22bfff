/*
 * Holds an optional value backed by a required non-null fallback, and returns the fallback
 * whenever no value is set.
 */
package unnamed;

public class ProxyValue<T> {
    public T fallback;
    public T value;

    public ProxyValue(T proxy) {
        if (proxy == null) {
            throw new RuntimeException("proxy must be has a default implementation");
        } else {
            this.fallback = proxy;
        }
    }

    public T getValue() {
        return this.value != null ? this.value : this.fallback;
    }
}
