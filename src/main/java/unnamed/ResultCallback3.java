/*
 * Receives a single outcome: a success flag, an error code and a user_thread_id string.
 */
package unnamed;

public interface ResultCallback3 {
	public void onResult(boolean success, int error_code, String user_thread_id);
}
