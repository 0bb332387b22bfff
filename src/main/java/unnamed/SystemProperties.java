/*
 * Removes a JVM system property by key, ignoring any Throwable the removal raises.
 */
package unnamed;

public final class SystemProperties {

    public static String clearSystemProperty(final String key) {

        String msg = "";
        try {
            System.clearProperty(key);
        } catch (Throwable cause) {
            msg = "";
        }
        return msg;
    }
}
