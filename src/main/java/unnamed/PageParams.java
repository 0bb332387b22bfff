/*
 * A HashMap of page arguments by key; each typed getter checks the stored value's type and gives
 * null or the default on a missing key or another type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Arguments handed to a page when it opens.
 */
public class PageParams {
    public final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean contains(String key) {
        // True also for a key stored with a null value, which getObject returns as null.
        return values.containsKey(key);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        // Only an Integer is returned; a Long, or a String such as "5", gives defaultValue.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
