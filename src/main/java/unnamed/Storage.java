package unnamed;

/**
 * A store of simple values under string keys.
 */
public interface Storage {
    void putString(String key, String value);

    String getString(String key, String defaultValue);

    void remove(String key);

    boolean getBoolean(String key, boolean defaultValue);

    long getLong(String key, long defaultValue);
}
