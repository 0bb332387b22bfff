/*
 * Receives an outcome as a result code, a data string and an error string.
 */
package unnamed;

public interface ResultCallback2 {

    void onResult(int code, String data, String error);
}
