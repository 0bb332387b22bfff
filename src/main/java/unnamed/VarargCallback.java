/*
 * Single-method callback interface that takes any number of arguments of any type.
 */
package unnamed;

public interface VarargCallback {
    void callback(Object... objects);
}
