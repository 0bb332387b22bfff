package unnamed;

/**
 * A bridge that script pages reach native code through.
 */
public interface BaseBridge {
}
