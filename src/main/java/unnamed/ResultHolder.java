/*
 * A mutable pair of a message and a flag, starting as null and false.
 */
package unnamed;

public class ResultHolder {
    public String message = null;
    public boolean flag = false;
}
