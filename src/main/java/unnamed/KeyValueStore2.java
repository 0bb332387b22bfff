package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of the running app (AppConfig's runtime values).
 */
public class KeyValueStore2 {
    public final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
