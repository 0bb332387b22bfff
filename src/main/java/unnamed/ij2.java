package unnamed;

/**
 * The schema that reads messages of type T (the name is the one the files use).
 */
public interface ij2<T> {
}
