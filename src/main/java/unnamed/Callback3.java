package unnamed;

/**
 * Common Callback interface
 */
public interface Callback3 {
    /**
     * call cbs
     */
    void callback(Object... args);
}
