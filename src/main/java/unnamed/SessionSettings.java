/*
 * Holds mutable session settings: an enabled flag and a timeout defaulting to one hour (60 × 60 ×
 * 1000 = 3,600,000 ms).
 */
package unnamed;

public class SessionSettings {

    public long timeoutMillis = 60 * 60 * 1000;

    public boolean enabled = true;
}
