package unnamed;

/**
 * Marks a collection that stores its values unboxed.
 */
public interface PrimitiveCollection {
}
