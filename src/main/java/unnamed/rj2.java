package unnamed;

/**
 * Map fields (the names are the ones the files use); o0o0o describes a map's key and value types.
 */
public final class rj2 {
    public static final class o0o0o<K, V> {
    }
}
