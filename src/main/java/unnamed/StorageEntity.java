package unnamed;

/**
 * A row of the H5 page storage: a value under a key in a page's namespace.
 */
public class StorageEntity {
    public String namespace;
    public String key;
    public String value;
}
