/*
 * Small shared helpers. checkNotNull throws a NullPointerException with no message on null, and
 * hashLong gives the same hash as a boxed Long.
 */
package unnamed;

public final class CollectionUtil {
    public static void checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }

    public static int hashLong(long n) {
        return Long.hashCode(n);
    }

    /**
     * A list of unboxed doubles.
     */
    public interface DoubleList {
        DoubleList copyWithCapacity(int capacity);
    }
}
