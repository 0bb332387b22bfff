/*
 * Lazily created singleton that forwards resolve calls to whatever Resolver has been assigned,
 * returning null while none is set.
 */
package unnamed;

public class StringResolver {
    public Resolver resolver = null;

    public static class Holder {
        public static final StringResolver INSTANCE = new StringResolver();

        public static StringResolver getInstance() {
            return INSTANCE;
        }
    }

    public static StringResolver getInstance() {
        return Holder.getInstance();
    }

    public String[] resolve(String encrypted) {
        // Reading the field once keeps the null check and the call on the same object.
        Resolver r = resolver;
        return r != null ? r.resolve(encrypted) : null;
    }

    public interface Resolver {
        String[] resolve(String encrypted);
    }
}
