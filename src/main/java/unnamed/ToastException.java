/*
 * Checked exception that keeps a message together with the exception that caused it.
 */
package unnamed;

public class ToastException extends Exception {
	public ToastException(String message, Exception e) {
		super(message, e);
	}
}
