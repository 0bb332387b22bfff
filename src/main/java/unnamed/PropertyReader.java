package unnamed;

/**
 * Reads Android system properties ("" when unset or unreadable).
 */
public class PropertyReader {
    private static final PropertyReader INSTANCE = new PropertyReader();

    public static PropertyReader getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            ErrorReporter.report(e);
            return "";
        }
    }
}
