/*
 * A single-method callback that receives a result of type T.
 */
package unnamed;

public interface ResultCallback4<T>
{
    void callback(T result);
}
