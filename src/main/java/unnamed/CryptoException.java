/*
 * Checked exception that carries only a message string.
 */
package unnamed;

public class CryptoException extends Exception {

    public CryptoException(String msg) {
        super(msg);
    }
}
